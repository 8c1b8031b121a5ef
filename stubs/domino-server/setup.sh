#!/usr/bin/env bash
# Stand-in for a primary Domino server: lays out a Domino folder on this machine and starts it.
#   bash stubs/domino-server/setup.sh <dir>     (after mvn package, which builds target/domino-server.jar)
# <dir>/data     the data folder, also the notes.ini folder: notes.ini, names.nsf and admin4.nsf
#                (placeholder databases), cert.id (certifier ID placeholder of O=Acme, password
#                "certpass") and ~notes.lck (the server is running while it exists)
# <dir>/program  the program folder: jvm/bin (this machine's Java), jvm/lib/ext/domino-server.jar
#                (the programs the plug-ins' launcher scripts run) and "server", the stand-in
#                server process, which runs until ~notes.lck is removed
set -eu
here=$(cd "$(dirname "$0")" && pwd)
[ $# -eq 1 ] || { echo "usage: setup.sh <dir>" >&2; exit 2; }
jar=$here/target/domino-server.jar
[ -f "$jar" ] || { echo "No $jar: build it first with mvn -B package -DskipTests" >&2; exit 2; }
java_bin=${JAVA_HOME:+$JAVA_HOME/bin}
[ -n "$java_bin" ] || java_bin=$(dirname "$(readlink -f "$(command -v java)")")
mkdir -p "$1/data" "$1/program/jvm/lib/ext"
dir=$(cd "$1" && pwd)
data=$dir/data
program=$dir/program
ln -sfn "$java_bin" "$program/jvm/bin"
cp "$jar" "$program/jvm/lib/ext/"
cat > "$data/notes.ini" <<INI
[Notes]
Directory=$data
NotesProgram=$program
ServerName=Primary/Acme
Domain=AcmeDomain
Admin=CN=Admin/O=Acme
ServerKeyFileName_Owner=CN=Primary/O=Acme
ServerTasks=Replica,Router,Update,AMgr,AdminP
INI
echo "Stand-in Domino directory database (names.nsf) of the primary server Primary/Acme: a placeholder, not a Notes database" > "$data/names.nsf"
echo "Stand-in Domino administration requests database (admin4.nsf) of Primary/Acme: a placeholder, not a Notes database" > "$data/admin4.nsf"
cat > "$data/cert.id" <<ID
# Stand-in certifier ID file of O=Acme (a placeholder, not a Notes ID); its password is certpass
certifier=O=Acme
passwordSHA256=$(printf %s certpass | sha256sum | cut -d' ' -f1)
ID
cat > "$program/server" <<SERVER
#!/bin/sh
# Stand-in Domino server process: runs while $data/~notes.lck exists.
while [ -f "$data/~notes.lck" ]; do sleep 2; done
SERVER
chmod 755 "$program/server"
echo "Stand-in Domino server lock file: the server Primary/Acme is running" > "$data/~notes.lck"
nohup "$program/server" > /dev/null 2>&1 &
echo "Primary Domino server stand-in in $dir: enter host localhost (or This computer), notes.ini folder $data,"
echo "certifier ID $data/cert.id with password certpass. Stop it with: rm '$data/~notes.lck'"
