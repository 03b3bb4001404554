// Stand-in for the framework's class, written from this project's callers.
package un.asytax.taxation;

/** What a taxation rule asks of the client's user: dialogs to ask or add a tax, errors, messages. */
public interface ClientParserInterface {

	Double askTax(String taxCode, String mop, Double base, Double rate, Double amount);

	Double addTax(String taxCode, String mop, Double base, Double rate, Double amount);

	Double displayErr(String message);

	int showMessageDialog(String message, String title, int messageType);
}
