#!/usr/bin/perl
# Installs the components of each team of the add-on with the SAT tools. Run by
# install.sh from the foundations_addon folder. The export fills in the values
# below.
use strict;
use warnings;
use File::Basename;

my @TEAMS=
my $ADDON_ID=
my $PROJECT_VERSION=
my $IS_TEST_DEPLOYMENT=
my $SAT_VERSION=

# The SAT tools shared by all add-ons on the server; post_install.sh uses them too.
my $SAT_HOME = "/opt/sat";

chdir(dirname($0)) or die "Cannot change to the add-on folder: $!\n";
print "Installing the components of $ADDON_ID $PROJECT_VERSION\n";

# Runs a shell command and stops the install when it fails. A test deployment
# shows every command.
sub execute_command {
	my ($command) = @_;
	print "$command\n" if $IS_TEST_DEPLOYMENT eq "true";
	system($command) == 0 or die "Failed: $command\n";
}

# Reads a properties file written by the export (key=value lines).
sub read_properties {
	my ($file) = @_;
	my %properties;
	open(my $in, "<", $file) or die "Cannot read $file: $!\n";
	while (my $line = <$in>) {
		chomp $line;
		next if $line =~ /^\s*(#|$)/;
		my ($key, $value) = split(/=/, $line, 2);
		$properties{$key} = $value;
	}
	close($in);
	return %properties;
}

my %types = read_properties("addon_types.properties");

# Put this version of the SAT tools on the server unless it is there already.
if (-d "sat") {
	my $installed = "";
	if (open(my $in, "<", "$SAT_HOME/version")) {
		$installed = <$in>;
		close($in);
		chomp $installed;
	}
	if ($installed ne $SAT_VERSION) {
		execute_command("rm -rf $SAT_HOME && mkdir -p $SAT_HOME && cp -R sat/. $SAT_HOME && echo $SAT_VERSION > $SAT_HOME/version");
	}
}

# Each team folder holds solution.ser and the deployment packages of its
# components. The components of a new virtual server are deployed by
# post_install.sh once that server runs.
foreach my $team (@TEAMS) {
	next if $types{$team . "_hasComponents"} ne "true";
	next if $types{$team} eq "DEFAULT_NVS" || $types{$team} eq "CUSTOM_NVS";
	execute_command("$SAT_HOME/deploy.sh $team $team");
	execute_command("echo $PROJECT_VERSION > /home/$team/Files/$ADDON_ID.version");
}

# Scripts in the team folders lose their execute bit in the package.
chmod(0755, glob("*/*.sh"));

# The export replaces the next line with the command that configures the new
# virtual server, or with nothing.
NVS_CONFIGURATION_SCRIPT

print "The components of $ADDON_ID are installed.\n";
exit 0;
