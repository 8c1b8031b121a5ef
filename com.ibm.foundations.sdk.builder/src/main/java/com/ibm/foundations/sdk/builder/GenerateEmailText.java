package com.ibm.foundations.sdk.builder;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.foundations.sdk.core.FoundationsCorePlugin;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.jsdt.eclipse.dominoapp.DominoApplication;
import com.ibm.jsdt.eclipse.dominoapp.DominoConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Generates success and failure email text files.<br>
 * 
 */
public class GenerateEmailText {

	private final static String copyright = "(C) Copyright IBM Corporation 2008, 2010."; //$NON-NLS-1$

	private final static String DEFAULT_ENCODING = "ISO-8859-1";

	private final static String HTML_BREAK = "<br>"; //$NON-NLS-1$

	private final static String SERVER_NAME = "@SERVERNAME@"; //$NON-NLS-1$
	private final static String APP_NAME = "@APPNAME@"; //$NON-NLS-1$
	private final static String FAILURE_REASON = "@FAILURE_REASON@"; //$NON-NLS-1$

	private FoundationsModel foundationsModel;
	private Map<String, String> encodings;
	private String exportDirPath;
	private List<DominoConfiguration> dominoConfigurations;

	public final static String EMAIL_SUCESSS_FILE = "email"; //$NON-NLS-1$
	public final static String EMAIL_FAILURE_FILE = "failure_email"; //$NON-NLS-1$

	/**
	 * The constructor.
	 * 
	 * @param foundationsModel
	 * @param exportDirPath
	 * @param dominoConfigurations
	 */
	public GenerateEmailText(final FoundationsModel foundationsModel, final String exportDirPath, final List<DominoConfiguration> dominoConfigurations) {
		this.foundationsModel = foundationsModel;
		this.exportDirPath = exportDirPath;
		setDominoConfigurations(dominoConfigurations);
	}

	/**
	 * Generates a success email file.<br>
	 * 
	 * @param locale
	 * @param generateBase
	 * @param installEmail
	 * @return
	 */
	private boolean generateSuccessEmail(String locale, boolean generateBase, boolean installEmail) {
		boolean retVal = true;

		final String encoding = getEncoding(locale);
		final File file = getSuccessEmailFile(locale, generateBase);
		// The nested conditional picks one of four keys, by install or uninstall and by branch
		// office or not. The arguments are the literal tokens, so the file carries @APPNAME@ and
		// @SERVERNAME@ in place of {0} and {1}, not real names.
		final String successMessage = getResourceString(installEmail ? isBranchOffice() ? "app_installed_on_server_branch" : "app_installed_on_server" : //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		isBranchOffice() ? "app_uninstalled_on_server_branch" : "app_uninstalled_on_server", getLocale(locale), new String[] { APP_NAME, SERVER_NAME });//$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		StringBuilder builder = new StringBuilder();
		// header
		builder = generateHeader(builder, encoding, successMessage);
		// body start
		appendline(builder, HTML_BREAK);
		appendline(builder, getResourceString("congratulations", getLocale(locale))); //$NON-NLS-1$
		appendline(builder, HTML_BREAK);
		appendline(builder, HTML_BREAK);
		appendline(builder, successMessage);
		appendline(builder, HTML_BREAK);
		appendline(builder, HTML_BREAK);
		// Application links appear only in install emails. Uninstall emails go straight from the
		// message to the footer.
		if (installEmail) {
			// config apps
			builder = generateConfigApps(builder, locale);
			// user apps
			builder = generateUserApps(builder, locale);
		}
		// footer
		builder = generateFooter(builder, locale);

		try {
			// write html to file
			FoundationsCoreUtils.copyFile(new ByteArrayInputStream(builder.toString().getBytes(encoding)), file.getName(), file.getParent());

		} catch (Exception e) {
			FoundationsCorePlugin.getDefault().logException(e);
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Generates a failure email file.<br>
	 * 
	 * @param locale
	 * @param generateBase
	 * @param installEmail
	 * @return
	 */
	private boolean generateFailureEmail(String locale, boolean generateBase, boolean installEmail) {
		boolean retVal = true;

		final String encoding = getEncoding(locale);
		final File file = getFailureEmailFile(locale, generateBase);
		StringBuilder builder = new StringBuilder();
		// build message
		final String failureMessage = getResourceString(installEmail ? isBranchOffice() ? "app_install_failed_on_server_branch" : "app_install_failed_on_server" : //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		isBranchOffice() ? "app_uninstall_failed_on_server_branch" : "app_uninstall_failed_on_server", getLocale(locale), new String[] { APP_NAME, SERVER_NAME });//$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		// header
		builder = generateHeader(builder, encoding, failureMessage);
		// body start
		appendline(builder, HTML_BREAK);
		appendline(builder, failureMessage);
		appendline(builder, HTML_BREAK);
		appendline(builder, HTML_BREAK);
		// The reason is written as the bare @FAILURE_REASON@ token, not as text.
		appendline(builder, FAILURE_REASON);
		appendline(builder, HTML_BREAK);
		appendline(builder, HTML_BREAK);
		appendline(builder, getResourceString("check_webconfig_logs_for_details", getLocale(locale))); //$NON-NLS-1$
		// footer
		builder = generateFooter(builder, locale);

		try {
			// write html to file
			FoundationsCoreUtils.copyFile(new ByteArrayInputStream(builder.toString().getBytes(encoding)), file.getName(), file.getParent());
		} catch (Exception e) {
			FoundationsCorePlugin.getDefault().logException(e);
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Generates the email header.<br>
	 * 
	 * @param builder
	 * @param encoding
	 * @param subject
	 * @return
	 */
	private StringBuilder generateHeader(StringBuilder builder, final String encoding, final String subject) {
		appendline(builder, "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"); //$NON-NLS-1$
		appendline(builder, "<html>"); //$NON-NLS-1$
		appendline(builder, "<head>"); //$NON-NLS-1$
		// Declares the charset the body is later encoded with. Changing one without the other
		// garbles non-Latin text.
		appendline(builder, new StringBuilder(" <meta content=\"text/html;charset=").append(encoding).append("\" http-equiv=\"Content-Type\">").toString()); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		appendline(builder, new StringBuilder(" <meta name=\"description\" content=\"").append(subject).append("\">").toString()); //$NON-NLS-1$//$NON-NLS-2$  //$NON-NLS-3$
		appendline(builder, "</head>"); //$NON-NLS-1$
		appendline(builder, "<body bgcolor=\"#ffffff\" text=\"#000000\">"); //$NON-NLS-1$
		// body start
		appendline(builder, HTML_BREAK);
		return builder;
	}

	/**
	 * Generates the email footer.<br>
	 * 
	 * @param builder
	 * @param locale
	 * @return
	 */
	private StringBuilder generateFooter(StringBuilder builder, String locale) {
		appendline(builder, HTML_BREAK);
		appendline(builder, HTML_BREAK);
		// The server info line also carries the unresolved @SERVERNAME@ token.
		appendline(builder, getResourceString("foundations_server_info", getLocale(locale), new String[] { SERVER_NAME })); //$NON-NLS-1$
		appendline(builder, "</body>"); //$NON-NLS-1$
		appendline(builder, "</html>"); //$NON-NLS-1$
		return builder;
	}

	/**
	 * Generates a Notes link that opens the application.<br>
	 * 
	 * @param builder
	 * @param application
	 * @return
	 */
	private StringBuilder generateAppLink(StringBuilder builder, DominoApplication application) {
		// add link to application
		appendline(builder, new StringBuilder("<a href=\"Notes://@SERVERNAME@/").append(FoundationsCoreUtils.normalizePath(application.getFinalPath())).append("\"><img").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The image is referenced by content id, so the email must carry an attachment with that
		// id for it to display.
		appendline(builder, new StringBuilder("  alt=\"").append(application.getFinalName()).append("\"").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		appendline(builder, "  src=\"cid:nitixblue.attachment\" border=\"0\" height=\"32\""); //$NON-NLS-1$
		appendline(builder, new StringBuilder("  width=\"32\">").append(application.getFinalName()).append("</a><br>").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		appendline(builder, HTML_BREAK);
		appendline(builder, HTML_BREAK);
		return builder;
	}

	/**
	 * Adds configuration app details to the email.<br>
	 * 
	 * @param builder
	 * @param locale
	 * @return
	 */
	private StringBuilder generateConfigApps(StringBuilder builder, String locale) {
		final List<DominoApplication> configApps = new ArrayList<DominoApplication>();
		for (DominoConfiguration config : getDominoConfigurations()) {
			for (DominoApplication app : config.getSelectedApps()) {
				// An app flagged as needing configuration and also as an end-user app is listed
				// here and again under user apps.
				if (app.getFoundationsData().isApplicationNeedsConfiguration()) {
					configApps.add(app);
				}
			}
		}
		// text for config apps
		if (configApps.size() > 0) {
			appendline(builder, getResourceString("initial_config", getLocale(locale))); //$NON-NLS-1$
			appendline(builder, HTML_BREAK);
			appendline(builder, HTML_BREAK);
		}
		// add link to config app
		for (DominoApplication app : configApps) {
			builder = generateAppLink(builder, app);
		}
		return builder;
	}

	/**
	 * Adds user app details to the email.<br>
	 * 
	 * @param builder
	 * @param locale
	 * @return
	 */
	private StringBuilder generateUserApps(StringBuilder builder, String locale) {
		final List<DominoApplication> configApps = new ArrayList<DominoApplication>();
		for (DominoConfiguration config : getDominoConfigurations()) {
			for (DominoApplication app : config.getSelectedApps()) {
				if (app.getFoundationsData().isEndUserApplication()) {
					configApps.add(app);
				}
			}
		}
		// text for user apps
		if (configApps.size() > 0) {
			appendline(builder, getResourceString("user_accessible_apps", getLocale(locale))); //$NON-NLS-1$
			appendline(builder, HTML_BREAK);
			appendline(builder, HTML_BREAK);
		}
		// add link to user app
		for (DominoApplication app : configApps) {
			builder = generateAppLink(builder, app);
		}
		return builder;
	}

	/**
	 * Generates both success and failure emails.<br>
	 * 
	 * @param installEmail
	 * @return
	 */
	public boolean generate(boolean installEmail) {
		boolean retVal = true;
		// default locale
		retVal &= generateSuccessEmail(foundationsModel.getDefaultLanguage(), true, installEmail);
		retVal &= generateFailureEmail(foundationsModel.getDefaultLanguage(), true, installEmail);
		// extra locales
		for (String locale : BBPCoreUtilities.FOUNDATIONS_SUPPORTED_LOCALES) {
			retVal &= generateSuccessEmail(locale, false, installEmail);
			retVal &= generateFailureEmail(locale, false, installEmail);
		}
		return retVal;
	}

	/***************************************************************************
	 * Utils
	 ***************************************************************************/

	/**
	 * Gets the email resource bundle.<br>
	 * 
	 * @param locale
	 * @return
	 */
	private ResourceBundle getResourceBundle(Locale locale) {
		ResourceBundle resourceBundle = null;
		String bundle = "com.ibm.foundations.sdk.builder.FoundationsEmailResources";//$NON-NLS-1$
		try {
			// When neither the locale bundle nor the base bundle exists, this returns null and the
			// caller's catch handles it.
			resourceBundle = ResourceBundle.getBundle(bundle, locale);
		} catch (MissingResourceException e) {
			try {
				resourceBundle = ResourceBundle.getBundle(bundle);
			} catch (MissingResourceException mre) {
			}
		}
		return resourceBundle;
	}

	/**
	 * Gets a resource bundle String, formatted with the arguments if any are given.<br>
	 * 
	 * @param key
	 * @param locale
	 * @param args
	 * @return
	 */
	private String getResourceString(String key, Locale locale, Object[] args) {
		String msg = null;
		if (args == null || args.length == 0) {
			msg = getResourceString(key, locale);
		} else {
			msg = format(key, locale, args);
		}
		return msg;
	}

	/**
	 * Gets a resource bundle String without formatting.<br>
	 * 
	 * @param key
	 * @param locale
	 * @return
	 */
	private String getResourceString(String key, Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			return getResourceBundle(locale).getString(key);
		} catch (Exception e) {
			// Falls back to the default locale once. If that lookup also fails, the error is
			// logged and the key itself is returned, so the email shows the raw key rather than
			// failing. A null bundle from getResourceBundle ends up here through the caught
			// exception.
			if (locale.equals(Locale.getDefault())) {
				FoundationsCorePlugin.getDefault().logException(e, null, null, "com.ibm.foundations.sdk.core"); //$NON-NLS-1$
				return key;
			} else {
				return getResourceString(key, Locale.getDefault());
			}
		}
	}

	/**
	 * Formats the resource string.<br>
	 * 
	 * @param key
	 * @return
	 */
	private String format(String key, Locale locale, Object[] args) {
		// Every apostrophe is made literal for MessageFormat: doubled quotes are first collapsed,
		// then all quotes doubled, so "don't" and "don''t" both become "don''t" and print as
		// "don't". As a result, resource strings cannot use quotes to escape braces.
		return MessageFormat.format(getResourceString(key, locale).replaceAll("''", "'").replaceAll("'", "''"), args);//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$
	}

	/**
	 * Returns the success email file.<br>
	 * 
	 * @param locale
	 * @param generateBase
	 * @return
	 */
	private File getSuccessEmailFile(String locale, boolean generateBase) {
		// Base files are "email.txt". Per-locale files add the code, so "fr" gives "email_fr.txt".
		String filename = new StringBuilder(EMAIL_SUCESSS_FILE).append(generateBase ? ".txt" : //$NON-NLS-1$
				new StringBuilder("_").append(locale).append(".txt").toString()).toString();//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// String.valueOf turns a null export path into the literal directory "null/email".
		return new File(new StringBuilder(String.valueOf(getExportDirPath())).append("/email").toString(), filename); //$NON-NLS-1$
	}

	/**
	 * Returns the failure email file.<br>
	 * 
	 * @param locale
	 * @param generateBase
	 * @return
	 */
	private File getFailureEmailFile(String locale, boolean generateBase) {
		// Base file is "failure_email.txt", per-locale for example "failure_email_ja.txt".
		String filename = new StringBuilder(EMAIL_FAILURE_FILE).append(generateBase ? ".txt" : //$NON-NLS-1$
				new StringBuilder("_").append(locale).append(".txt").toString()).toString();//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new File(new StringBuilder(String.valueOf(getExportDirPath())).append("/email").toString(), filename); //$NON-NLS-1$
	}

	/**
	 * Gets the Lotus Notes encoding for a locale, or the default encoding.<br>
	 * 
	 * @param locale
	 * @return
	 */
	private String getEncoding(String locale) {
		String encoding = DEFAULT_ENCODING;
		// Locales not in the map, including null, fall back to ISO-8859-1. Keys are matched as
		// exact strings, such as "zh_CN".
		if (getEncodings().containsKey(locale)) {
			encoding = getEncodings().get(locale);
		}
		return encoding;
	}

	/**
	 * Gets a map of supported encodings for Lotus Notes.<br>
	 * 
	 * @return
	 */
	private Map<String, String> getEncodings() {
		// Built lazily on first use and then reused for every locale.
		if (encodings == null) {
			encodings = new HashMap<String, String>();
			encodings.put("en", "ISO-8859-1"); //English //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("es", "ISO-8859-1"); //Spanish //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("fr", "ISO-8859-1"); //French //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("de", "ISO-8859-1"); //German //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("it", "ISO-8859-1"); //Italian //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("zh_CN", "GB2312"); //Chinese (simplified) //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("pt_BR", "ISO-8859-1"); //Portuguese (Brazilian) //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("ko", "euc-kr"); //Korean //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("ja", "UTF-8"); //Japanese //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("zh_TW", "big5"); //Chinese (traditional) //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("tr", "ISO-8859-9"); //Turkish //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("pl", "ISO-8859-2"); //Polish //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("cs", "ISO-8859-2"); //Czech //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("da", "ISO-8859-1"); //Danish //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("nl", "ISO-8859-1"); //Dutch //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("fi", "ISO-8859-1"); //Finnish //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("el", "ISO-8859-7"); //Greek //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("hu", "ISO-8859-2"); //Hungarian //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("no", "ISO-8859-1"); //Norwegian //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("pt", "ISO-8859-1"); //Portuguese //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("ru", "ISO-8859-5"); //Russian //$NON-NLS-1$ //$NON-NLS-2$
			encodings.put("sv", "ISO-8859-1"); //Swedish //$NON-NLS-1$ //$NON-NLS-2$
		}
		return encodings;
	}

	/**
	 * Appends a line to a StringBuilder.<br>
	 * 
	 * @param builder
	 * @param line
	 */
	private void appendline(StringBuilder builder, String line) {
		// String.valueOf writes "null" for a null line instead of throwing.
		builder.append(new StringBuilder(String.valueOf(line)).append("\n").toString()); //$NON-NLS-1$
	}

	private String getExportDirPath() {
		return exportDirPath;
	}

	private Locale getLocale(String languageCode) {
		// A country part after "_" (zh_CN) becomes the locale's country.
		return Locale.forLanguageTag(languageCode.replace('_', '-'));
	}

	private List<DominoConfiguration> getDominoConfigurations() {
		return dominoConfigurations;
	}

	private void setDominoConfigurations(List<DominoConfiguration> dominoConfigurations) {
		this.dominoConfigurations = dominoConfigurations;
	}

	private boolean isBranchOffice() {
		// Selects the "_branch" variants of the message keys.
		return foundationsModel.getPartsModel().getBranchPartsModel().isAttached();
	}
}
