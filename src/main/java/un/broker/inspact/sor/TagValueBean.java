/*
 * Serializable bean that pairs a boolean flag with a string value, filled either by setters or by
 * the two-argument constructor.
 */
package un.broker.inspact.sor;

import java.io.Serializable;

public class TagValueBean implements Serializable {

	/**
	 * Java serialization checks this id, so changing it makes earlier serialized forms fail to
	 * load.
	 */
	private static final long serialVersionUID = 1959597247824L;

	private boolean tag;
	private String value;
	
	public TagValueBean() {
	}
	
	public TagValueBean(boolean tag, String value) {
		this.tag = tag;
		this.value = value;
	}
	
	public boolean isTag() {
		return tag;
	}
	public void setTag(boolean tag) {
		this.tag = tag;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return "TagValueBean [tag=" + tag + ", value=" + value + "]";
	}
	
}
