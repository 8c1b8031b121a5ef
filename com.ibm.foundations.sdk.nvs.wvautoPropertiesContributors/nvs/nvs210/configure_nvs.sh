#!/bin/sh
# Prepares the NVS 2.1.0 virtual server of a team once its image is extracted:
# the team owns its file system and the sandbox tools can be run.
# Run by install.pl of the add-on as: <team>/configure_nvs.sh <team>
TEAM=$1
FILESYSTEM="/home/$TEAM/Files/filesystem"

if [ -z "$TEAM" ] || [ ! -d "$FILESYSTEM" ]; then
	echo "Usage: configure_nvs.sh <team> (the image must be extracted in /home/<team>/Files/filesystem)" >&2
	exit 1
fi

chown -R "$TEAM" "$FILESYSTEM" || exit 1
if [ -d "$FILESYSTEM/sandbox-tools" ]; then
	chmod a+x "$FILESYSTEM"/sandbox-tools/*.sh || exit 1
fi
echo "The virtual server of team $TEAM is configured."
exit 0
