package un.broker.saditmblk;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

public final class D_sadItmBlk extends KDocument implements C_sadItmBlk {	
	
	public D_sadItmBlk() {
		// The document's human name is taken from the un.asybrk resource bundle through lng.
		super(lng("sadItmBlk"));
	}
	
	//DataModel of document
	@Override
	public void define_DataModel() {

		// INSTANCE_ID is the document key. The SAD segment groups YEA, CUO, DEC and NBR as the key
		// data of the referenced record.
		key(INSTANCE_ID);
		
		//key data
		DataSet sad = seg(SAD);
		sad.add(YEA);
		sad.add(CUO);
		sad.add(DEC);
		sad.add(NBR);
		
		//data
		add(ITM);
		add(CRI);
		add(TYP);
		add(CLR);
		add(ADM);
		
		add(LNG);
		
		// Called last so that every field above already exists when field information is attached.
		define_DataInformation();
	}

	//DataInformation of document
	@Override
	public void define_DataInformation() {
	}

	//FinderModel of document
	@Override
	public void define_FinderModel() {
	}
	
	//ReferenceModel of document
	@Override
	public void define_ReferenceModel() {
	}

	//CrossImplHoldersTable of document
	@Override
	public void define_CrossImplHTModel() {
	}

	public void define_AttachedFinderRule() {
	}
	
	//Document specific rules and Rule on Datas
	@Override
	public void define_ClientBusinessRule() {
		
	}
	
	/**
	 * Returns a plain localized String, whereas the sub-documents' lng returns an IntlObj.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asybrk",property);
	}	

}
