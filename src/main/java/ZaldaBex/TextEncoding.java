/*
 * Names UTF-8 as the package's default charset constant.
 */
package ZaldaBex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class TextEncoding {
	static final Charset DEFAULT = StandardCharsets.UTF_8;
}
