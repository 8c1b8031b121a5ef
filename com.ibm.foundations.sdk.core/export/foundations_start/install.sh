#!/bin/sh
# Installs the Domino applications and files of the Foundations Start (or Branch
# Office) part, as its install configuration describes.
cd "$(dirname "$0")" || exit 1
sh ./run-installer.sh install.cfg
