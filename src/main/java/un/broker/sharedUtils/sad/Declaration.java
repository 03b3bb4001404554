/*
 * Builds a flat bean of one declaration version from a DataSet tree. The constructor walks the
 * class's own declared fields by reflection. It maps each header field name to a dotted data path
 * inside the "normal" section and converts the stored content to the field's boxed type. It then
 * fills each sub-document array from a list in the same section. Field names therefore matter:
 * renaming one changes which data element fills it. subDocuments turns each positional entry of a
 * list into a bean through the constructor reference it is given. A conversion failure on one
 * field is printed, leaves that field null and does not stop the others.
 */
package un.broker.sharedUtils.sad;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import so.kernel.core.DataSet;

/**
 * A whole declaration version as a bean: its header fields (path with "_"), and its sub-document
 * arrays marked @SubDocument (items, global taxes, containers, vehicles, previous documents,
 * sections, reliefs). DocumentUtils reads its declared fields by reflection.
 */
public class Declaration {

	/**
	 * Each header field is read from the path made by replacing every "_" in its name with ".",
	 * here IDE.TYP.SAD. Its type picks the conversion branch in the constructor. A null field
	 * means the element was absent, had no content or could not be converted.
	 */
	@JsonProperty("IDE_TYP_SAD")
	@FieldDescription(name = "1. Declaration - model")
	private String IDE_TYP_SAD;
	@JsonProperty("IDE_TYP_PRC")
	@FieldDescription(name = "1. Declaration - general procedure code")
	private String IDE_TYP_PRC;
	@JsonProperty("IDE_CUO_COD")
	@FieldDescription(name = "A. Office code")
	private String IDE_CUO_COD;
	@JsonProperty("IDE_CUO_NAM")
	@FieldDescription(name = "A. Office name")
	private String IDE_CUO_NAM;
	@JsonProperty("IDE_MAN")
	@FieldDescription(name = "Manifest reference")
	private String IDE_MAN;
	@JsonProperty("IDE_REG_SER")
	@FieldDescription(name = "A. Registration serial")
	private String IDE_REG_SER;
	/**
	 * Integer fields accept content of another type through its text, truncated, so a stored
	 * "15.9" becomes 15.
	 */
	@JsonProperty("IDE_REG_NBR")
	@FieldDescription(name = "A. Registration number")
	private Integer IDE_REG_NBR;
	/**
	 * Date fields take a Date as it is, or a String in the pattern yyyy-MM-dd HH:mm:ss. A String
	 * that does not parse leaves the field null.
	 */
	@JsonProperty("IDE_REG_DAT")
	@FieldDescription(name = "A. Registration date")
	private Date IDE_REG_DAT;
	@JsonProperty("IDE_AST_SER")
	@FieldDescription(name = "B. Assessment serial")
	private String IDE_AST_SER;
	@JsonProperty("IDE_AST_NBR")
	@FieldDescription(name = "B. Assessment number")
	private Integer IDE_AST_NBR;
	@JsonProperty("IDE_AST_DAT")
	@FieldDescription(name = "B. Assessment date")
	private Date IDE_AST_DAT;
	@JsonProperty("IDE_RCP_SER")
	@FieldDescription(name = "B. Receipt serial")
	private String IDE_RCP_SER;
	@JsonProperty("IDE_RCP_NBR")
	@FieldDescription(name = "B. Receipt number")
	private Integer IDE_RCP_NBR;
	@JsonProperty("IDE_RCP_DAT")
	@FieldDescription(name = "B. Receipt date")
	private Date IDE_RCP_DAT;
	/**
	 * Boolean has no conversion branch of its own, so the content is assigned unconverted and must
	 * already be a Boolean for the assignment to succeed.
	 */
	@JsonProperty("PTY_EXPRESS")
	@FieldDescription(name = "Express")
	private Boolean PTY_EXPRESS;
	@JsonProperty("PTY_NBR_ITM")
	@FieldDescription(name = "5. Items")
	private Integer PTY_NBR_ITM;
	/**
	 * The package count is held as a Double, so a fractional value survives the conversion.
	 */
	@JsonProperty("PTY_NBR_PCK")
	@FieldDescription(name = "6. Total packages")
	private Double PTY_NBR_PCK;
	@JsonProperty("PTY_FRM_NBR")
	@FieldDescription(name = "3. Forms - number")
	private Integer PTY_FRM_NBR;
	@JsonProperty("PTY_FRM_TOT")
	@FieldDescription(name = "3. Forms - total")
	private Integer PTY_FRM_TOT;
	@JsonProperty("PTY_COL_DSC")
	@FieldDescription(name = "Selectivity colour")
	private String PTY_COL_DSC;
	@JsonProperty("DEC_COD")
	@FieldDescription(name = "14. Declarant - code")
	private String DEC_COD;
	@JsonProperty("DEC_NAM")
	@FieldDescription(name = "14. Declarant - name")
	private String DEC_NAM;
	@JsonProperty("DEC_REF_YER")
	@FieldDescription(name = "7. Reference number - year")
	private Integer DEC_REF_YER;
	@JsonProperty("DEC_REF_NBR")
	@FieldDescription(name = "7. Reference number")
	private String DEC_REF_NBR;
	@JsonProperty("CMP_EXP_COD")
	@FieldDescription(name = "2. Exporter - code")
	private String CMP_EXP_COD;
	@JsonProperty("CMP_EXP_NAM")
	@FieldDescription(name = "2. Exporter - name")
	private String CMP_EXP_NAM;
	@JsonProperty("CMP_CON_COD")
	@FieldDescription(name = "8. Consignee - code")
	private String CMP_CON_COD;
	@JsonProperty("CMP_CON_NAM")
	@FieldDescription(name = "8. Consignee - name")
	private String CMP_CON_NAM;
	@JsonProperty("CMP_FIS_COD")
	@FieldDescription(name = "9. Person responsible for financial settlement - code")
	private String CMP_FIS_COD;
	@JsonProperty("GEN_CTY_EPT_COD")
	@FieldDescription(name = "15. Country of export - code")
	private String GEN_CTY_EPT_COD;
	@JsonProperty("GEN_CTY_EPT_NAM")
	@FieldDescription(name = "15. Country of export - name")
	private String GEN_CTY_EPT_NAM;
	@JsonProperty("GEN_CTY_DES_COD")
	@FieldDescription(name = "17. Country of destination - code")
	private String GEN_CTY_DES_COD;
	@JsonProperty("GEN_CTY_DES_NAM")
	@FieldDescription(name = "17. Country of destination - name")
	private String GEN_CTY_DES_NAM;
	@JsonProperty("GEN_VDT")
	@FieldDescription(name = "Value details")
	private String GEN_VDT;
	@JsonProperty("TPT_LOC")
	@FieldDescription(name = "30. Location of goods")
	private String TPT_LOC;
	@JsonProperty("TPT_CTF")
	@FieldDescription(name = "19. Container flag")
	private String TPT_CTF;
	@JsonProperty("TPT_CUO_COD")
	@FieldDescription(name = "29. Office of entry/exit")
	private String TPT_CUO_COD;
	@JsonProperty("TPT_MOT_BRD_COD")
	@FieldDescription(name = "25. Mode of transport at the border")
	private String TPT_MOT_BRD_COD;
	@JsonProperty("TPT_TOD_COD")
	@FieldDescription(name = "20. Delivery terms - code")
	private String TPT_TOD_COD;
	@JsonProperty("TPT_TOD_PLC")
	@FieldDescription(name = "20. Delivery terms - place")
	private String TPT_TOD_PLC;
	@JsonProperty("TPT_TOD_SIT")
	@FieldDescription(name = "20. Delivery terms - situation")
	private String TPT_TOD_SIT;
	@JsonProperty("TRS_RSP_COD")
	@FieldDescription(name = "50. Principal - code")
	private String TRS_RSP_COD;
	@JsonProperty("TRS_RSP_NAM")
	@FieldDescription(name = "50. Principal - name")
	private String TRS_RSP_NAM;
	@JsonProperty("TRS_DES_CUO")
	@FieldDescription(name = "53. Office of destination")
	private String TRS_DES_CUO;
	@JsonProperty("TRS_LIM")
	@FieldDescription(name = "Transit time limit")
	private String TRS_LIM;
	@JsonProperty("FIN_MPN")
	@FieldDescription(name = "B. Mode of payment")
	private String FIN_MPN;
	@JsonProperty("FIN_ACC")
	@FieldDescription(name = "48. Deferred payment account")
	private String FIN_ACC;
	@JsonProperty("FIN_BNK_COD")
	@FieldDescription(name = "28. Bank - code")
	private String FIN_BNK_COD;
	@JsonProperty("FIN_BNK_NAM")
	@FieldDescription(name = "28. Bank - name")
	private String FIN_BNK_NAM;
	@JsonProperty("FIN_BNK_BRA")
	@FieldDescription(name = "28. Bank - branch")
	private String FIN_BNK_BRA;
	@JsonProperty("FIN_TOP_COD")
	@FieldDescription(name = "Terms of payment - code")
	private String FIN_TOP_COD;
	@JsonProperty("FIN_TOP_NAM")
	@FieldDescription(name = "Terms of payment - name")
	private String FIN_TOP_NAM;
	@JsonProperty("FIN_GTY_NAM")
	@FieldDescription(name = "52. Guarantee")
	private String FIN_GTY_NAM;
	@JsonProperty("FIN_GTY_AMT")
	@FieldDescription(name = "52. Guarantee amount")
	private Double FIN_GTY_AMT;
	@JsonProperty("FIN_GTY_DAT")
	@FieldDescription(name = "52. Guarantee date")
	private Date FIN_GTY_DAT;
	@JsonProperty("FIN_AMT_DTY")
	@FieldDescription(name = "47. Total duties and taxes")
	private Double FIN_AMT_DTY;
	@JsonProperty("FIN_AMT_FEE")
	@FieldDescription(name = "Total fees")
	private Double FIN_AMT_FEE;
	@JsonProperty("FIN_AMT_TBP")
	@FieldDescription(name = "Total amount to be paid")
	private Double FIN_AMT_TBP;
	@JsonProperty("WHS_COD")
	@FieldDescription(name = "49. Identification of warehouse")
	private String WHS_COD;
	@JsonProperty("WHS_TIM")
	@FieldDescription(name = "49. Warehouse delay")
	private String WHS_TIM;
	@JsonProperty("VGS_DCU")
	@FieldDescription(name = "Declared currency")
	private String VGS_DCU;
	@JsonProperty("VGS_WRK")
	@FieldDescription(name = "Apportionment mode")
	private Integer VGS_WRK;
	@JsonProperty("VGS_WGT_GRS")
	@FieldDescription(name = "Total gross mass")
	private Double VGS_WGT_GRS;
	@JsonProperty("VGS_CST")
	@FieldDescription(name = "Amount of added costs in national monetary units")
	private Double VGS_CST;
	@JsonProperty("VGS_CIF")
	@FieldDescription(name = "Amount cost, insurance, freight")
	private Double VGS_CIF;
	@JsonProperty("VGS_INV_AMT_NMU")
	@FieldDescription(name = "22. Total amount invoiced in national monetary units")
	private Double VGS_INV_AMT_NMU;
	@JsonProperty("VGS_INV_AMT_FCX")
	@FieldDescription(name = "22. Total amount invoiced in foreign currency")
	private Double VGS_INV_AMT_FCX;
	@JsonProperty("VGS_INV_CUR_COD")
	@FieldDescription(name = "22. Currency code of the invoice")
	private String VGS_INV_CUR_COD;
	@JsonProperty("VGS_INV_CUR_RAT")
	@FieldDescription(name = "23. Exchange rate of the invoice")
	private Double VGS_INV_CUR_RAT;
	@JsonProperty("VGS_EFR_AMT_NMU")
	@FieldDescription(name = "External freight in national monetary units")
	private Double VGS_EFR_AMT_NMU;
	@JsonProperty("VGS_EFR_AMT_FCX")
	@FieldDescription(name = "External freight in foreign currency")
	private Double VGS_EFR_AMT_FCX;
	@JsonProperty("VGS_EFR_CUR_COD")
	@FieldDescription(name = "Currency code for the external freight")
	private String VGS_EFR_CUR_COD;
	@JsonProperty("VGS_EFR_CUR_RAT")
	@FieldDescription(name = "Exchange rate for the external freight")
	private Double VGS_EFR_CUR_RAT;
	@JsonProperty("VGS_IFR_AMT_NMU")
	@FieldDescription(name = "Internal freight in national monetary units")
	private Double VGS_IFR_AMT_NMU;
	@JsonProperty("VGS_IFR_AMT_FCX")
	@FieldDescription(name = "Internal freight in foreign currency")
	private Double VGS_IFR_AMT_FCX;
	@JsonProperty("VGS_IFR_CUR_COD")
	@FieldDescription(name = "Currency code for the internal freight")
	private String VGS_IFR_CUR_COD;
	@JsonProperty("VGS_IFR_CUR_RAT")
	@FieldDescription(name = "Exchange rate for the internal freight")
	private Double VGS_IFR_CUR_RAT;
	@JsonProperty("VGS_INS_AMT_NMU")
	@FieldDescription(name = "Insurance in national monetary units")
	private Double VGS_INS_AMT_NMU;
	@JsonProperty("VGS_INS_AMT_FCX")
	@FieldDescription(name = "Insurance in foreign currency")
	private Double VGS_INS_AMT_FCX;
	@JsonProperty("VGS_INS_CUR_COD")
	@FieldDescription(name = "Currency code for the insurance")
	private String VGS_INS_CUR_COD;
	@JsonProperty("VGS_INS_CUR_RAT")
	@FieldDescription(name = "Exchange rate for the insurance")
	private Double VGS_INS_CUR_RAT;
	@JsonProperty("VGS_OTC_AMT_NMU")
	@FieldDescription(name = "Other costs in national monetary units")
	private Double VGS_OTC_AMT_NMU;
	@JsonProperty("VGS_OTC_AMT_FCX")
	@FieldDescription(name = "Other costs in foreign currency")
	private Double VGS_OTC_AMT_FCX;
	@JsonProperty("VGS_OTC_CUR_COD")
	@FieldDescription(name = "Currency code for the other costs")
	private String VGS_OTC_CUR_COD;
	@JsonProperty("VGS_OTC_CUR_RAT")
	@FieldDescription(name = "Exchange rate for the other costs")
	private Double VGS_OTC_CUR_RAT;
	@JsonProperty("VGS_DED_AMT_NMU")
	@FieldDescription(name = "Deductions in national monetary units")
	private Double VGS_DED_AMT_NMU;
	@JsonProperty("VGS_DED_AMT_FCX")
	@FieldDescription(name = "Deductions in foreign currency")
	private Double VGS_DED_AMT_FCX;
	@JsonProperty("VGS_DED_CUR_COD")
	@FieldDescription(name = "Currency code for the deductions")
	private String VGS_DED_CUR_COD;
	@JsonProperty("VGS_DED_CUR_RAT")
	@FieldDescription(name = "Exchange rate for the deductions")
	private Double VGS_DED_CUR_RAT;

	/** The items, from the ITM entries. */
	@SubDocument
	private Item[] items;
	/** The global taxes, from the GTX.GLT entries. */
	@SubDocument
	private Tax[] taxes;
	/**
	 * The containers, from the CTN entries.
	 */
	@SubDocument
	private Container[] containers;
	/**
	 * The vehicles, from the VEH entries.
	 */
	@SubDocument
	private Vehicle[] vehicles;
	/** The previous documents written off, from the INT entries. */
	@SubDocument
	private PreviousDocument[] previousDocuments;
	/**
	 * The sections, from the SEC entries.
	 */
	@SubDocument
	private Section[] sections;
	/**
	 * The reliefs, from the REL entries.
	 */
	@SubDocument
	private Relief[] reliefs;

	/**
	 * Copies each header field from the normal section, under the path made from its name, with
	 * the conversions of Item; then builds each sub-document array from its list, ordered by rank
	 * (null when the list has no entry, as in Item).
	 */
	public Declaration(DataSet doc) {
		// Every header path and every sub-document list below is resolved inside this one section,
		// never at the top level of doc.
		DataSet normal = doc.ds("normal");
		// getDeclaredFields returns only this class's own fields, in no guaranteed order. Each
		// field is handled on its own, so the order does not matter.
		for (Field field : this.getClass().getDeclaredFields()) {
			// Sub-document arrays are built from whole lists after this loop, not from a single
			// element.
			if (field.getDeclaredAnnotation(SubDocument.class) != null)
				continue;
			// The fields are private, so access checks must be lifted before set can write them.
			field.setAccessible(true);
			try {
				// For example, VGS_INV_AMT_FCX reads the element at VGS.INV.AMT.FCX.
				String dataField = field.getName().replace("_", ".");
				Object value = null;
				// A missing element and an element with null content both leave value null.
				if (normal.de(dataField) != null)
					value = normal.de(dataField).getContent();
				// There is nothing to copy, so the field keeps its initial null rather than
				// getting a default.
				if (value == null)
					continue;

				// The switch compares boxed class names. A field declared with a primitive type
				// would fall into the default branch.
				switch (field.getType().getName()) {
				case "java.lang.Double":
					// Content of another type goes through its text: an Integer 120 becomes 120.0,
					// and a String "21500" becomes 21500.0.
					if (!value.getClass().getName().equals("java.lang.Double"))
						field.set(this, Double.valueOf(String.valueOf(value)));
					else
						field.set(this, normal.de(dataField).getDouble());
					break;
				case "java.lang.String":
					// In this branch, strings are read through the element's own string accessor,
					// whatever type the stored content has.
					field.set(this, normal.de(dataField).getString(""));
					break;
				case "java.lang.Integer":
					// An Integer is taken directly. Anything else is parsed as a double and
					// truncated toward zero, so "1500.0" gives 1500 and "-2.7" gives -2.
					if (!value.getClass().getName().equals("java.lang.Integer")) {
						String stringValue = String.valueOf(value);
						// Blank text such as "  " is skipped and leaves the field null instead of
						// failing to parse.
						if (!stringValue.trim().equals(""))
							field.set(this, Double.valueOf(stringValue).intValue());
					} else {
						field.set(this, normal.de(dataField).getInt());
					}
					break;
				case "java.util.Date":
					// A String must begin with the full date and time of the pattern. A value with
					// a date but no time throws ParseException, which is printed and leaves the
					// field null.
					if (value instanceof String) {
						try {
							// A new formatter is built for each value, so no SimpleDateFormat
							// instance, which holds mutable state, is shared.
							field.set(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) value));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						// Content that is not a String is cast to Date as it is.
						field.set(this, (Date) value);
					}
					break;
				default:
					// Any other type, here Boolean, is assigned as stored. A type mismatch raises
					// IllegalArgumentException, which the catch below handles.
					field.set(this, value);
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// A failed field is printed and skipped, and the loop goes on with the next one,
				// so the bean can end up partly filled.
				e.printStackTrace();
			}
		}

		// Each list keeps its stored order here, and orderByRank then reorders it. toArray(new
		// Item[0]) yields a typed array of exactly the list's size.
		items = Item.orderByRank(subDocuments(normal, "ITM", Item::new).toArray(new Item[0]));
		// Global taxes sit one level deeper, under GTX and then GLT.
		taxes = Tax.orderByRank(subDocuments(normal, "GTX.GLT", Tax::new).toArray(new Tax[0]));
		containers = Container.orderByRank(subDocuments(normal, "CTN", Container::new).toArray(new Container[0]));
		vehicles = Vehicle.orderByRank(subDocuments(normal, "VEH", Vehicle::new).toArray(new Vehicle[0]));
		previousDocuments = PreviousDocument.orderByRank(subDocuments(normal, "INT", PreviousDocument::new).toArray(new PreviousDocument[0]));
		sections = Section.orderByRank(subDocuments(normal, "SEC", Section::new).toArray(new Section[0]));
		reliefs = Relief.orderByRank(subDocuments(normal, "REL", Relief::new).toArray(new Relief[0]));
		// An empty list gives null, not an empty array: DocumentUtils.compareDocuments reads the
		// first element of the other side when one side is null, and of an array otherwise.
		if (items.length == 0) items = null;
		if (taxes.length == 0) taxes = null;
		if (containers.length == 0) containers = null;
		if (vehicles.length == 0) vehicles = null;
		if (previousDocuments.length == 0) previousDocuments = null;
		if (sections.length == 0) sections = null;
		if (reliefs.length == 0) reliefs = null;
	}

	/** Each positional entry of the list at the path becomes one bean, in the order stored. */
	private static <T> List<T> subDocuments(DataSet normal, String path, Function<DataSet, T> bean) {
		// An absent list gives an empty list, which the constructor later turns into a null array.
		List<T> beans = new ArrayList<>();
		DataSet list = normal.ds(path);
		if (list == null)
			return beans;
		// The entry named "all" holds the list's rows.
		DataSet all = (DataSet) list.getData("all");
		// sizePos counts only positional entries, so named children of "all" never become beans.
		// Each row is passed to the constructor reference, such as Item::new.
		for (int i = 0; i < all.sizePos(); i++)
			beans.add(bean.apply((DataSet) all.getDataPos(i)));
		return beans;
	}
}
