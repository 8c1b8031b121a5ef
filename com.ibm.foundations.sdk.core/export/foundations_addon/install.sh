#!/bin/sh
# Installs the add-on part of the package: unpacks the SAT tools, puts the CADK
# in place when the add-on carries it, then installs the components of each team
# (install.pl). Run by the install.sh of the package.
cd "$(dirname "$0")" || exit 1

tar -xzf Sat_Perl_Modules.tar.gz || exit 1
PERL5LIB="$(pwd)/Sat_Perl_Modules${PERL5LIB:+:$PERL5LIB}"
export PERL5LIB
if [ -f sat.tar.gz ]; then
	tar -xzf sat.tar.gz || exit 1
fi

# The export replaces the next line with the commands that install the CADK, or
# with nothing.
CADK INFO HERE

perl install.pl
