// Stand-in for the framework's class, written from this project's callers.
package un.asyref.UNPRGTAB;

/** Codes of the program table UN_PRG_TAB. */
public interface C_UNPRGTAB {

	/** PRG_TYP of a product data sheet program. */
	Integer PRG_TYP_PRODUCT_DATASHEET = Integer.valueOf(2);
}
