/*
 * Gathers the constants of the SusWhIn document: a status label, numeric operation ids each paired
 * with a display label, and the segment and element names from which D_SusWhIn builds its data
 * model. D_SusWhIn implements this interface, so it can use these names unqualified.
 */
package un.broker.suswhin;

public interface C_SusWhIn
{
    static final public String ST_CREATED="Created";
    
    /**
     * Each id is a base plus an offset, giving 257 and 258 for create and update and 1046 to 1049
     * for the four date finds. ASC is 1049 while END_DATE is 1048, so the ids do not follow
     * declaration order.
     */
    static final public int OI_CREATE=256+1;
    static final public int OI_FIND_DATE=1024+22;
    static final public int OI_FIND_DATE_DESC=1024+23;    
    static final public int OI_FIND_DATE_ASC=1024+25;     
    static final public int OI_FIND_END_DATE=1024+24;
    static final public int OI_UPDATE=256+2;
    
    /**
     * Display labels for the operations, one per id above.
     */
    static final public String OP_CREATE="Create";    
    static final public String OP_FIND_DATE="Find by Date";
    static final public String OP_FIND_DATE_ASC="Find by Date Asc";
    static final public String OP_FIND_DATE_DESC="Find by Date Desc";    
    static final public String OP_FIND_END_DATE="Find by End Date";
    static final public String OP_UPDATE="Update";
    
    /**
     * Each name equals its own text, so a constant and the literal string are interchangeable; the
     * finder classes use the literals, such as ds("IDE").
     */
    static final public String COD="COD";
    static final public String IDE="IDE";
    static final public String CUO="CUO";
    static final public String AST="AST";
    static final public String SER="SER";    
    static final public String NBR="NBR";
    static final public String YER="YER";    
    static final public String DEC="DEC";
    static final public String REF="REF";
    static final public String ITM="ITM";
    static final public String WHS="WHS";
    static final public String TAR="TAR";
    static final public String HSC="HSC";
    static final public String NB5="NB5";
    static final public String GDS="GDS";
    static final public String ORG="ORG";
    static final public String CTY="CTY";
    static final public String CMP="CMP";
    static final public String DAT="DAT";
    static final public String BEG="BEG";    
    static final public String OUT="OUT";  
    static final public String END="END";      
    static final public String WGT="WGT";       
    static final public String QTY="QTY";     
    static final public String GTY="GTY";
    static final public String RLS="RLS";
    
    /**
     * D_SusWhIn uses LNG as a top-level element and INSTANCE_ID as the document key.
     */
    static final public String LNG="LNG";
    static final public String INSTANCE_ID="INSTANCE_ID";
    

}
