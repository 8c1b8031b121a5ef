#!/bin/sh
# Installs the add-on package from the folder that holds this script.
# The export fills in the three values below.
UNINSTALL_DIR=
ADDON_ID=
ADDON_DISPLAY_VERSION=

cd "$(dirname "$0")" || exit 1
echo "Installing $ADDON_ID $ADDON_DISPLAY_VERSION"

# Keep what the uninstall needs: the uninstall scripts and the uninstall files of the
# Foundations Start or Branch Office part with the programs they run.
mkdir -p "$UNINSTALL_DIR" || exit 1
cp uninstall.sh uninstall.pl "$UNINSTALL_DIR" || exit 1
for part in foundations_start foundations_branch; do
	if [ -d "$part/uninstallFiles" ]; then
		rm -rf "$UNINSTALL_DIR/$part"
		mkdir -p "$UNINSTALL_DIR/$part" || exit 1
		cp -R "$part/uninstallFiles/." "$UNINSTALL_DIR/$part" || exit 1
		cp "$part"/*.jar "$part"/*.so "$UNINSTALL_DIR/$part" || exit 1
		if [ -f "$part/uninstall.cfg" ]; then
			cp "$part/uninstall.cfg" "$UNINSTALL_DIR/$part" || exit 1
		fi
	fi
done

# Add-on part: the components of the virtual servers.
if [ -f foundations_addon/install.sh ]; then
	sh foundations_addon/install.sh || exit 1
fi

# Foundations Start or Branch Office part: the Domino applications.
sh ./install_start_only.sh || exit 1

echo "$ADDON_ID $ADDON_DISPLAY_VERSION is installed."
exit 0
