package hob.wsp;

/**
 * The <code>CacheSettings</code> class stores the disk cache settings
 * of the general WSP settings (see <code>DlgCache</code>)
 *
 */
public class CacheSettings
	implements Cloneable
{
	/** Time a file is kept in the cache (seconds) */
	public int timeCached;
	/** Time after which a cached file is reloaded (seconds) */
	public int timeReload;

	/** Limit the size of a cached file */
	public boolean limitFileSize;
	/** Maximum size of a cached file */
	public int maxFileSize;
	/** Unit of maxFileSize, index into W.ARY_FILE_SIZES */
	public int maxFileSizeUnit;

	/** Limit the size of the whole cache */
	public boolean limitCacheSize;
	/** Maximum size of the cache */
	public int maxStorage;
	/** Unit of maxStorage, index into W.ARY_FILE_SIZES */
	public int maxStorageUnit;

	/**
	 * Constructs default cache settings
	 */
	public CacheSettings()
	{
		timeCached = 900;
		timeReload = 300;
		limitFileSize = false;
		maxFileSize = 16;
		maxFileSizeUnit = 1;	// MB
		limitCacheSize = false;
		maxStorage = 256;
		maxStorageUnit = 1;	// MB
	}

	/**
	 * Gets the maximum file size as written to the configuration (i.e. "16MB")
	 * @return the formatted maximum file size
	 */
	public String getFormattedFileSize()
	{
		return Helper.formatFileSize(maxFileSize, maxFileSizeUnit);
	}

	/**
	 * Gets the maximum cache size as written to the configuration (i.e. "256MB")
	 * @return the formatted maximum cache size
	 */
	public String getFormattedCacheSize()
	{
		return Helper.formatFileSize(maxStorage, maxStorageUnit);
	}

	/**
	 * Creates and returns a copy of this object
	 * @return a clone of this instance
	 */
	public Object clone()
	{
		CacheSettings cloned;

		try
		{
			cloned = (CacheSettings) super.clone();
		}catch(CloneNotSupportedException e){  // should never happen
			cloned = new CacheSettings();
		}
		return cloned;
	}
}
