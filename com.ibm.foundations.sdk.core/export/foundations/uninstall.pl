#!/usr/bin/perl
# Removes the parts of the add-on that the export marked for removal. Run by
# uninstall.sh from the uninstall folder. The export fills in the values below.
use strict;
use warnings;
use File::Basename;

my $ADDON_ID=
my $UNINSTALL_FOUNDATIONS_START_PART="false";
my $UNINSTALL_FOUNDATIONS_ADDON_PART="false";
# Team name => uninstall command of that team ("" when the team has none).
my %TEAMS=();

chdir(dirname($0)) or die "Cannot change to the uninstall folder: $!\n";
print "Removing the parts of $ADDON_ID\n";

my $failed = 0;

# Runs a shell command and notes a failure.
sub run_command {
	my ($command) = @_;
	print "$command\n";
	if (system($command) != 0) {
		print "Failed: $command\n";
		$failed = 1;
	}
}

# Foundations Start or Branch Office part: the Domino applications.
if ($UNINSTALL_FOUNDATIONS_START_PART eq "true") {
	foreach my $part ("foundations_start", "foundations_branch") {
		if (-f "$part/uninstall.sh") {
			run_command("sh $part/uninstall.sh");
		}
	}
}

# Add-on part: the uninstall command of each team.
if ($UNINSTALL_FOUNDATIONS_ADDON_PART eq "true") {
	foreach my $team (sort keys %TEAMS) {
		if ($TEAMS{$team} ne "") {
			print "Removing the components of team $team\n";
			run_command($TEAMS{$team});
		}
	}
}

exit($failed);
