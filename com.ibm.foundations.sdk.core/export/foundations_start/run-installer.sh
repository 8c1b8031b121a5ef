#!/bin/sh
# Runs the Foundations Start installer on a configuration file.
# Usage: run-installer.sh <configuration file>
# The configuration file is looked up in this folder, then in the folder above.
# The installer (lfstart.jar, which loads lfcore.jar) and its native libraries
# sit in this folder or in the folder above.
cd "$(dirname "$0")" || exit 1
HERE=$(pwd)

CFG=$1
if [ ! -f "$CFG" ] && [ -f "../$CFG" ]; then
	CFG="../$CFG"
fi
if [ ! -f "$CFG" ]; then
	echo "Configuration file not found: $1" >&2
	exit 1
fi

LIB_DIR="$HERE"
if [ ! -f "$LIB_DIR/lfstart.jar" ]; then
	LIB_DIR=$(dirname "$HERE")
fi

LD_LIBRARY_PATH="$LIB_DIR${LD_LIBRARY_PATH:+:$LD_LIBRARY_PATH}"
export LD_LIBRARY_PATH

JAVA=java
if [ -n "$JAVA_HOME" ]; then
	JAVA="$JAVA_HOME/bin/java"
fi

exec "$JAVA" -jar "$LIB_DIR/lfstart.jar" "$CFG"
