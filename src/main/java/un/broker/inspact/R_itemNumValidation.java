package un.broker.inspact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * This rule accepts items as single or a list or range or a combination.
 */
public class R_itemNumValidation extends Rule implements C_InspAct
{

    public R_itemNumValidation()
	{
	}

	public void apply(KernelEvent e)
	{
		// An empty or disabled field is accepted as it is.
		DataField d  = e.getDataField();
		if (!d.isEnabled()|| "".equals(d.getString(""))){return;}

		if(d == null){
	        return ;
	    }

		D_InspAct doc = (D_InspAct) d.getDocument();
		if (doc == null){return ;}


        // These segments take no item numbers, so any value is rejected and the focus moves to
        // SAD.ITM.
        if (("General segment".equals(doc.ds("FTMP").de("SEG").getString(""))) 
              || ("Valuation note-GS".equals(doc.ds("FTMP").de("SEG").getString("")))
              || ("Information page".equals(doc.ds("FTMP").de("SEG").getString("")) && (d != null && !("".equals(d.getString(""))))))
        {
              setError(d,"Invalid Item(s) on SAD",d,e);

              doc.ds("SAD").de("ITM").jump();
              return;
        }



        // For example "1,3-5" gives [1,3,5]. A text that is not a number or a reversed range
        // such as "5-3" is an invalid item.
        Integer[] items = new Integer[0];
        boolean hasInvalidItemNbr = false;
        try{
            items = getItemList(d.getString(""));
        }catch(IllegalArgumentException ex){
            hasInvalidItemNbr = true;
        }

        for(int myItemNumber: items){

            if(d.getName().equals("ITM")){
                
                // SAD.ITM holds the item count, so each number must lie in 1..count.
                if(myItemNumber <= 0 || myItemNumber > doc.ds("SAD").de("ITM").getInt(0)){
                    hasInvalidItemNbr = true;
                    break;
                }
            }else{
                //only ITM is supported
                hasInvalidItemNbr = true;
                break;
            }

        }

        if(!hasInvalidItemNbr){
            // FLD is enabled only when every number passes.
            doc.ds("FTMP").de("FLD").setEnabled(true);
        }
        else{
            setError(d,"Invalid Item(s) on SAD",d,e);
        }
	}



    private Integer[] getItemList(String input){
          List<Integer> items = new ArrayList<>();

          // Only the first two parts of a range are read, so "1-2-9" is read as 1-2.
          String[] parts  = input.split("[,]");

          for(String s : parts){

              String[] range = s.split("[-]");

              if(range.length > 1){
                  
                  int startValue = new Integer(range[0].trim());
                  int endValue = new Integer(range[1].trim());

                  // every number of a range lies between its two ends, so the
                  // ends stand for the whole range when the bounds are checked
                  if(startValue <= endValue){

                      items.add(startValue);
                      items.add(endValue);
                  }else{
                      throw new IllegalArgumentException(s);
                  }

              }else{
                  items.add(new Integer(s.trim()));
              }
          }
        Integer[] sortedItems = items.toArray(new Integer[items.size()]);
        Arrays.sort(sortedItems);
        return sortedItems;

    }


}
