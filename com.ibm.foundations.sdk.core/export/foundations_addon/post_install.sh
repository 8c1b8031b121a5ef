#!/bin/sh
# Runs after the image of the new virtual server is extracted: waits until the
# virtual server answers, then deploys the components of its team into it.
# The export fills in the values below; TIMEOUT_MAX counts waits of 5 seconds.
TEAM_ID=
ADDON_ID=
PROJECT_VERSION=
TIMEOUT_MAX=

cd "$(dirname "$0")" || exit 1
MONITOR="/home/$TEAM_ID/Files/filesystem/sandbox-tools/monitor.sh"

tries=0
until sh "$MONITOR" >/dev/null 2>&1; do
	tries=$((tries + 1))
	if [ "$tries" -gt "${TIMEOUT_MAX:-60}" ]; then
		echo "The virtual server of team $TEAM_ID did not start in time." >&2
		exit 1
	fi
	sleep 5
done

/opt/sat/deploy.sh "$TEAM_ID" "$TEAM_ID" || exit 1
echo "$PROJECT_VERSION" > "/home/$TEAM_ID/Files/$ADDON_ID.version"
echo "The components of $ADDON_ID are deployed in team $TEAM_ID."
exit 0
