#!/bin/sh
# Removes the Domino applications and files of the Foundations Start (or Branch
# Office) part, as its uninstall configuration describes. The export fills in the
# add-on ID below.
PRODUCT_ID=<productID>

cd "$(dirname "$0")" || exit 1
echo "Removing the Domino applications of $PRODUCT_ID"
sh ./run-installer.sh uninstall.cfg
