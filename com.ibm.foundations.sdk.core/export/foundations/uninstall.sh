#!/bin/sh
# Removes the add-on. The install copies this script into UNINSTALL_DIR, and the
# server runs it from there. The export fills in the three values below.
UNINSTALL_DIR=
UNINSTALL_ADDON_DIR=
ADDON_ID=

echo "Removing $ADDON_ID"
cd "$UNINSTALL_DIR" || exit 1
perl ./uninstall.pl || exit 1

# Everything the add-on kept on the server goes with it.
cd / || exit 1
rm -rf "$UNINSTALL_ADDON_DIR"
echo "$ADDON_ID is removed."
exit 0
