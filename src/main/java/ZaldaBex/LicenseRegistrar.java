package ZaldaBex;

/**
 * This class registers the trial and commercial licenses.
 */
final class LicenseRegistrar implements CommandHandler
{
	/**
	 * This returns a description of this implementation class.
	 *
	 * @return Always null.
	 */
	@Override
	public String getDescription()
	{
		return (null);
	}

    /**
     * This goes out and gets the license file and stores it to the specified location.
     *
     * @param tsr The request holding the registration values.
     *
     * @throws EngineException Thrown if anything fails.
     */
    @Override
    public void execute(CommandRequest tsr)
		throws EngineException
    {
    	String name = tsr.getValue("Name");
    	String email = tsr.getValue("Email");
    	String key = tsr.getValue("ProductKey");
    	String location = tsr.getValue("FileLocation");
    	// With no ProductKey this is a trial registration, and Name and Email are required. With a
    	// key they are optional.
    	boolean register = StringUtil.isNullOrEmpty(key);

        String product = ProductInfo.PRODUCT_CODE;
        String baseName = ProductInfo.FILE_BASE_NAME;
		String lang = ProductInfo.getSetting("Lang");
    	String build, nodeId;
    	StringBuilder path;

    	if (register)
		{
			if (StringUtil.isNullOrEmpty(name))
				throw LocalizedErrors.create("",
					"The 'Name' is required.", new Object[0]);

			if (StringUtil.isNullOrEmpty(email))
				throw LocalizedErrors.create("",
					"The 'Email' is required.", new Object[0]);
    	}

    	if (StringUtil.isNullOrEmpty(location))
			throw LocalizedErrors.create("",
				"The 'FileLocation' is required.", new Object[0]);

		// The directory is checked before any network request is made.
		if (!StringUtil.exists(location))
			throw LocalizedErrors.create("", "The location " +
				"doesn't exist. '{0}'", new Object[]{location});

		if (!StringUtil.isDirectory(location))
			throw LocalizedErrors.create("",
				"The FileLocation should be a directory name.", new Object[0]);

    	build = ProductInfo.BUILD;
    	nodeId = MachineInfo.getNodeId();
    	path = new StringBuilder();
    	String licType = (register? "trial license": "license");
		String host;

		// An empty or "en" language uses the base host. Any other value is added as a path
		// segment.
		if (StringUtil.isNullOrEmpty(lang) || StringUtil.equalsIgnoreCase("en", lang))
			host = "lic.vendor.example";
		else
			host = "lic.vendor.example/" + lang;

		// Values are appended as given. The downloader is set to EncodeURL=true before the
		// request.
		path.append("https://").append(host).append("/lic/").append("?prod=" + product + "&nodeid=" + nodeId);
		path.append("&bld=" + build).append("&c=" + "1");
    	path.append("&setup=").append("true");

    	if (register)
		{
			path.append("&a=").append("itrial");
			path.append("&exp=").append("0");
    	}

    	else
		{
			path.append("&sno=").append(key);
			path.append("&rtk=").append("true");
			path.append("&a=").append("xset");
    	}

    	// Name and email are sent whenever both are present, also when a key is given.
    	if (!StringUtil.isNullOrEmpty(name) && !StringUtil.isNullOrEmpty(email))
		{
			path.append("&name=").append(name);
			path.append("&email=").append(email);
			path.append("&canemail=").append("0");
    	}

    	// Now fetch the license data by HTTP GET:
    	String licdata = fetchLicenseData(path.toString(), licType);

    	// A response not starting with "REGEDIT4" is rejected, and its text appears in the error.
    	if (!licdata.startsWith("REGEDIT4"))
				throw LocalizedErrors.create("",
					"Invalid {0} data: {1}", new Object[]{licType, licdata});

    	// Create the license file path:
		String configFile = StringUtil.combinePath(location, baseName + ".lic");

		// Write the license file:
		try
    	{
    		// The file is FILE_BASE_NAME plus ".lic" inside the given directory.
    		TextFiles.saveFile(TextEncoding.DEFAULT, licdata, configFile, 2, false);
    	}

    	catch (Exception cause)
    	{
			throw LocalizedErrors.create("",
				"Unable to write {0} file: {1}", new Object[]{licType, StringUtil.getErrorMessage(cause), cause});
    	}
    }

    /**
     * This makes an HTTP GET on the specified licenseURL and returns the response.
     * This method throws an enhanced message with 'licenseType' in case of failure.
	 *
	 * @param licenseURL An HTTP URL to fetch.
	 * @param licenseType String description of the type of license being retrieved
     */
	private String fetchLicenseData(String licenseURL, String licenseType)
	throws EngineException
	{
		HttpDownloader connection = new HttpDownloader(null, this);

		try
		{
			connection.config("EncodeURL=true");
			connection.setRedirectMode(1);
			connection.setOtherHeaders("x-skip-download: true");
			connection.setKeepAlive(true);

			// The SSL provider is set only when UseManagedSecurityAPI is false or not set.
			if (!StringUtil.toBoolean(connection.config("UseManagedSecurityAPI"),
				false))
			{
				connection.setSslProvider(1);
    		}

			connection.get(licenseURL.toString());
    	}

    	catch (Exception cause)
    	{
			throw LocalizedErrors.create("",
				"Unable to download {0} file: {1}", new Object[]{licenseType, StringUtil.getErrorMessage(cause), cause});
    	}

    	return (StringUtil.toText(connection.getTransferredData()));
    }
}
