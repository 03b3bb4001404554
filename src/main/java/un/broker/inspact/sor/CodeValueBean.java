package un.broker.inspact.sor;

import java.io.Serializable;

/**
 * Serializable pair of a code and its value (the name or description), used here for the trader,
 * the declarant and the commodity.
 */
public class CodeValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Either field may be null; nothing here checks them.
	 */
	private String code;
	private String value;
	
	/**
	 * The no-argument constructor and setters let bean tools fill it field by field.
	 */
	public CodeValueBean() {
	}
	
	public CodeValueBean(String code, String value) {
		this.code = code;
		this.value = value;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		// A null field prints as "null".
		return "CodeValueBean [code=" + code + ", value=" + value + "]";
	}
	
}
