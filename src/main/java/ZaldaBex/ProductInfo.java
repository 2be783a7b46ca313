/*
 * Holds fixed product constants and settings that are loaded once, when the class initializes,
 * from the product.properties resource beside this class. An I/O failure while loading turns into
 * an ExceptionInInitializerError, so the class cannot be used at all.
 */
package ZaldaBex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class ProductInfo {
	static final String PRODUCT_CODE = "ZBHB";
	static final String FILE_BASE_NAME = "zaldabex.hbase";
	static final String BUILD = "1.0";
	private static final Properties SETTINGS = new Properties();

	static {
		try (InputStream in = ProductInfo.class.getResourceAsStream("product.properties")) {
			SETTINGS.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * A setting of the product.properties resource shipped beside this class, or null.
	 */
	static String getSetting(String name) {
		return SETTINGS.getProperty(name);
	}
}
