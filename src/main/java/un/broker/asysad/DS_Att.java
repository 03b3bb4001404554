package un.broker.asysad;

import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.interfaces.KDocumentInterface;

/**
 * An attached document of an item: ATD.DOC[n]. COD is looked up in UN_ATD_TAB (its name in NAM)
 * by R_AddHTRules; RUL "1" marks a row added by a tax rule. The rows of an item are kept grouped
 * by R_GroupTogetherAttDocs.
 */
public class DS_Att extends KNumberedSubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
		add("COD");
		add("NAM");
		add("REF");
		add("DAT").setDateType();
		add("RUL");
	}

	public void define_ClientBusinessRule() {
		// Runs as each row is set up, once per row.
		addRule(new R_AddHTRules(), KernelEventConstants.SUB_DOCUMENT_INIT);
	}

	/**
	 * The grouping rule works on the rows of the item that owns this list.
	 */
	public void define_DocumentRules(KDocumentInterface doc) {
		// Outside an item there are no item rows to group, so no grouping rule is added.
		DS_Itm itm = (DS_Itm) getAncestor(DS_Itm.class);
		if (itm == null)
			return;
		// One rule is shared by three fields, so a change to COD, REF or DAT regroups the owning
		// item's rows.
		R_GroupTogetherAttDocs rule = new R_GroupTogetherAttDocs(itm);
		de("COD").addRule(rule, KernelEventConstants.DATA_CHANGED);
		de("REF").addRule(rule, KernelEventConstants.DATA_CHANGED);
		de("DAT").addRule(rule, KernelEventConstants.DATA_CHANGED);
	}
}
