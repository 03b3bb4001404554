/*
 * Serializable bean for one item: a rank, a commodity held as a CodeValueBean, a commercial
 * description and a boolean flag, each read and written through a plain getter and setter pair.
 */
package un.broker.inspact.sor;

import java.io.Serializable;

public class ItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int rank;
	private CodeValueBean commodity;
	private String commercialDesc;
	/**
	 * The flag starts false, and the int rank starts at zero until a setter changes them.
	 */
	private boolean tag = false;
	
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public CodeValueBean getCommodity() {
		return commodity;
	}
	public void setCommodity(CodeValueBean commodity) {
		this.commodity = commodity;
	}
	public String getCommercialDesc() {
		return commercialDesc;
	}
	public void setCommercialDesc(String commercialDesc) {
		this.commercialDesc = commercialDesc;
	}
	public boolean isTag() {
		return tag;
	}
	public void setTag(boolean tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		// The commodity is rendered through its own toString, so a null commodity prints as
		// "null".
		return "ItemBean [rank=" + rank + ", commodity=" + commodity + ", commercialDesc=" + commercialDesc + ", tag="
				+ tag + "]";
	}
	
}
