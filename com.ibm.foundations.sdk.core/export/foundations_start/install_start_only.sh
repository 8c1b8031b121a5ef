#!/bin/sh
# Installs only the Foundations Start (or Branch Office) part of the package.
# The server runs it through wvauto.ini; install.sh runs it after the add-on part.
cd "$(dirname "$0")" || exit 1
for part in foundations_start foundations_branch; do
	if [ -f "$part/install.sh" ]; then
		sh "$part/install.sh" || exit 1
	fi
done
exit 0
