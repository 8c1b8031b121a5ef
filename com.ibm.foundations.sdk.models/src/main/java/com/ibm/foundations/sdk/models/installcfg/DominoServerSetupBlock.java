/*
 * Builds the setup section for one Domino server in the topology. First it lists the
 * data-directory files to copy: admin4.nsf, names.nsf and the server's ID file. Next it adds the
 * server's notes.ini settings, then a listener-stop step. The notes.ini values are read from a
 * project file, stripped of certain blank entries, then overwritten with names, paths and the
 * domain taken from the server model and the primary server info. Both models are read when
 * toString runs, so they must be set and complete by then.
 */
package com.ibm.foundations.sdk.models.installcfg;

import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyContainerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.PrimaryDominoServerInfoModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.jsdt.eclipse.dominoapp.DominoServerNotesIniProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DominoServerSetupBlock implements IBlock
{

    private static final String copyright = "(C) Copyright Example Vendor 2010.";

    private DominoTopologyServerModel serverModel;
    private FoundationsModel foundationsModel;

    public DominoServerSetupBlock(final DominoTopologyServerModel serverModel,
            final FoundationsModel foundationsModel)
    {
        this.serverModel = serverModel;
        this.foundationsModel = foundationsModel;
    }

    public String toString()
    {
        final StringBuilder sb = new StringBuilder();

        sb.append("    "
                + new CommentBlock(
                        "# Add files for the Lotus Domino data directory.", true, false));

        // The outer key names the source subfolder. Each inner map pairs a file name with its
        // target path under the notes data directory.
        final Map<String, Map<String, String>> filesFromSubDir = new HashMap<String, Map<String, String>>();
        filesFromSubDir.put("serverFiles", new HashMap<String, String>());
        filesFromSubDir.get("serverFiles").put("admin4.nsf", "/local/notesdata/admin4.nsf");
        filesFromSubDir.get("serverFiles").put("names.nsf", "/local/notesdata/names.nsf");
        final String idFile = this.getServerModel().getServerIdFile();
        // The ID file name serves as both the key and the path suffix, so "server1.id" maps to
        // "/local/notesdata/server1.id".
        filesFromSubDir.get("serverFiles").put(idFile, "/local/notesdata/" + idFile);
        sb.append(new ModifyFilesystemBlock(filesFromSubDir, null, null, true, false, "    "));

        // Get the notes.ini settings for the server, and make the necessary
        // substitutions.
        final Map<String, String> notesIniSettings = this.getNotesIniSettings();

        // The notes.ini section, including its comment, is left out entirely when no settings
        // remain.
        if (notesIniSettings != null && !notesIniSettings.isEmpty())
        {
            sb.append("\n");
            sb.append("    " + new CommentBlock("# Modify notes.ini file.", true, false));
            sb.append(new ModifyNotesIniBlock(null, notesIniSettings, "    "));
        }

        sb.append(new StopDominoListener(true, "    "));

        return sb.toString();
    }

    private Map<String, String> getNotesIniSettings()
    {
        Map<String, String> settings = new LinkedHashMap<String, String>();
        // The notes.ini path is resolved inside the project from the server's directory, then
        // converted to a file-system location so its existence can be checked.
        File sourceFile = this.getFoundationsModel().getProject()
                .getFile(this.getServerModel().getServerDirectory() + "/" + "notes.ini")
                .getLocation().toFile();

        // If the server has no notes.ini of its own, the copy in the branch folder is used
        // instead.
        if (!sourceFile.exists())
        {
            // Fall back to the notes.ini file in the branch folder.
            sourceFile = this.getFoundationsModel().getProject()
                    .getFile("foundations_branch//notes.ini").getLocation().toFile();
        }
        final DominoServerNotesIniProcessor notesIniProcessor = new DominoServerNotesIniProcessor(
                sourceFile);
        // The map returned by the processor replaces the empty map created above, and the next two
        // steps change it in place. It must therefore be modifiable.
        settings = notesIniProcessor.getValues();
        // Blank entries are removed before the toolkit values are applied, so the removal never
        // touches a value set in the next step.
        settings = this.removeNotesIniEntriesWithNoValues(settings);
        settings = this.updateNotesIniEntriesWithToolkitValues(settings);

        return settings;
    }

    /**
     * Remove the listed entries from the given settings when their values are blank.
     */
    private Map<String, String> removeNotesIniEntriesWithNoValues(final Map<String, String> settings)
    {
        // Only these four keys are checked; other keys with blank values stay in the map.
        final List<String> keysToRemoveIfNoValue = new ArrayList<String>();

        keysToRemoveIfNoValue.add("CompanyName");
        keysToRemoveIfNoValue.add("Timezone");
        keysToRemoveIfNoValue.add("DST");
        keysToRemoveIfNoValue.add("DSTLAW");

        for (final String keyToRemoveIfNoValue : keysToRemoveIfNoValue)
        {
            if (settings.containsKey(keyToRemoveIfNoValue))
            {
                final String value = settings.get(keyToRemoveIfNoValue);

                // Values made only of whitespace count as blank.
                if (value.trim().equals(""))
                {
                    settings.remove(keyToRemoveIfNoValue);
                }
            }
        }

        return settings;
    }

    /**
     * Make substitutions in the given settings based on values from the toolkit.
     */
    private Map<String, String> updateNotesIniEntriesWithToolkitValues(
            final Map<String, String> settings)
    {
        // The country flag comes from the string value of the country-code model.
        // Boolean.parseBoolean yields false for anything other than "true" in any letter case,
        // null included.
        settings.put("ExistingServerName", FoundationsCoreUtils.getCanonicalDominoHierarchyPath(
                this.getPrimaryServerInfoModel().getServerFullName(), Boolean
                        .parseBoolean((String) this.getPrimaryServerInfoModel()
                                .getCountryCodeUsedModel().getValue())));
        // The key file path uses a directory placeholder, so "server1.id" becomes
        // "%Directory%/server1.id".
        settings.put("KeyFileName", "%Directory%/" + this.getServerModel().getServerIdFile());
        // The owner, MailServer and ServerKeyFileName_Owner entries all use the canonical server
        // path. ServerName, set below, uses the plain server path.
        settings.put("KeyFileName_Owner", this.getServerModel().getCanonicalServerPath());
        settings.put("ServerKeyFileName", this.getServerModel().getServerIdFile());
        settings.put("MailServer", this.getServerModel().getCanonicalServerPath());
        settings
                .put("Domain", this.getPrimaryServerInfoModel().getDomainModel().getText());

        // The admin is either the primary server's admin or this server's own admin name. It is
        // made canonical using the parent container's country setting, which requires the parent
        // model to be a DominoTopologyContainerModel.
        final String admin = FoundationsCoreUtils
                .getCanonicalDominoHierarchyPath(this.getServerModel().usePrimaryAdminName()
                        ? this.getPrimaryServerInfoModel().getAdmin() : this.getServerModel()
                                .getAdminName(), ((DominoTopologyContainerModel) this
                        .getServerModel().getParentModel()).hasCountryInOrganizationPath());
        settings.put("Admin", admin);

        settings.put("ServerKeyFileName_Owner", this.getServerModel().getCanonicalServerPath());
        settings.put("ServerName", this.getServerModel().getServerPath());

        return settings;
    }

    public DominoTopologyServerModel getServerModel()
    {
        return this.serverModel;
    }

    public void setServerModel(final DominoTopologyServerModel serverModel)
    {
        this.serverModel = serverModel;
    }

    public FoundationsModel getFoundationsModel()
    {
        return this.foundationsModel;
    }

    public void setFoundationsModel(final FoundationsModel foundationsModel)
    {
        this.foundationsModel = foundationsModel;
    }

    public BranchPartModel getBranchPartModel()
    {
        return this.getFoundationsModel().getPartsModel().getBranchPartsModel().getBranchPartModel();
    }

    public PrimaryDominoServerInfoModel getPrimaryServerInfoModel()
    {
        return this.getFoundationsModel().getPartsModel().getBranchPartsModel()
                .getBranchPartModel().getPrimaryServerInfoModel();
    }
}
