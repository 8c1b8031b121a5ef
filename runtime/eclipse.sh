#!/usr/bin/env bash
# Starts the Eclipse runtime that `mvn package` assembles in runtime/target/eclipse/plugins:
#   eclipse.sh ide [workspace]   the Eclipse IDE workbench with the Foundations plug-ins and stand-ins
#   eclipse.sh test              the test application in a new workspace (target/test-workspace); exits non-zero on a failure
# Without a display, run it under xvfb-run -a. Test mode starts its own Xvfb when DISPLAY is unset.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
mode=${1:-ide}
plugins=$here/target/eclipse/plugins
[ -d "$plugins" ] || { echo "No runtime in $plugins: build it first with mvn -B package -DskipTests" >&2; exit 2; }
if [ "$mode" = test ] && [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1280x1024x24" bash "$0" "$@"
fi
cfg=$here/target/eclipse/config-$mode
rm -rf "$cfg"
mkdir -p "$cfg"
bundles=
launcher=
for jar in "$plugins"/*.jar; do
  unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | grep -q '^Bundle-SymbolicName:' || continue
  name=$(basename "$jar" .jar)
  name=${name%-*}
  mark=
  case $name in
    org.eclipse.osgi) launcher=$jar; continue ;;
    com.ibm.foundations.sdk.tests) [ "$mode" = test ] || continue; mark=@start ;;
    org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) mark=@2:start ;;
    org.eclipse.core.runtime|com.ibm.*) mark=@start ;;
  esac
  bundles="$bundles${bundles:+,}reference:file:$jar$mark"
done
if [ "$mode" = test ]; then
  app=com.ibm.foundations.sdk.tests.testapp
  workspace=$here/target/test-workspace
  rm -rf "$workspace"
else
  app=org.eclipse.ui.ide.workbench
  workspace=${2:-$here/target/workspace}
fi
cat > "$cfg/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.compatibility.bootdelegation=true
eclipse.application=$app
INI
# Secure storage (the Branch Office passwords) is kept with the workspace; with no OS keyring module in
# this runtime, its master password comes from a file made there on first start.
keyring=$workspace/.metadata/.secure
mkdir -p "$keyring"
[ -s "$keyring/password" ] || (umask 077; head -c 24 /dev/urandom | base64 > "$keyring/password")
exec java ${JAVA_OPTS:-} -cp "$launcher" "$here/Launch.java" -configuration "$cfg" -data "$workspace" -consoleLog \
  -eclipse.keyring "$keyring/storage" -eclipse.password "$keyring/password"
