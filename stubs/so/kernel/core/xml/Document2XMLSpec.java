// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

/**
 * How a document is written as XML: a tree of elements, each bound to a path of the document. An
 * element bound to a list repeats for each entry (its children read the entry), one bound to a
 * segment reads that segment, one bound to a field gives its text (setString) or attributes.
 */
public class Document2XMLSpec {

	private Element root;

	/** An element of the spec: its tag, its path, its children and attributes. */
	public static class Element {
		final String tag;
		final String path;
		final List<Element> children = new ArrayList<>();
		final Map<String, String> intAttributes = new LinkedHashMap<>();
		boolean string;

		Element(String tag, String path) {
			this.tag = tag;
			this.path = path;
		}
	}

	public static String de(String name) {
		return name;
	}

	public static String ds(String name) {
		return name;
	}

	public Element createRoot(String tag) {
		root = new Element(tag, null);
		return root;
	}

	public Element createElement(Element parent, String tag, String path) {
		Element e = new Element(tag, path);
		parent.children.add(e);
		return e;
	}

	/** The element's text is its field's content. */
	public void setString(Element e) {
		e.string = true;
	}

	/** The element gets the attribute, the field at the path as an integer (none when empty). */
	public void setAttributeInt(Element e, String attribute, String path) {
		e.intAttributes.put(attribute, path);
	}

	/** The document written as the spec says. */
	public String toXML(DataSet doc) {
		try {
			org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			write(root, doc, doc, xml, xml);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(xml), new StreamResult(out));
			return out.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void write(Element e, Object data, DataSet context, org.w3c.dom.Document xml, org.w3c.dom.Node parent) {
		if (data instanceof SubDataSet) {
			SubDataSet list = (SubDataSet) data;
			for (int i = 0; i < list.countAll(); i++) write(e, list.getAllAt(i), context, xml, parent);
			return;
		}
		org.w3c.dom.Element node = xml.createElement(e.tag);
		parent.appendChild(node);
		DataSet set = data instanceof DataSet ? (DataSet) data : context;
		for (Map.Entry<String, String> a : e.intAttributes.entrySet()) {
			DataField f = set.de(a.getValue());
			if (f != null && f.getContent() != null) node.setAttribute(a.getKey(), String.valueOf(f.getInt()));
		}
		if (e.string && data instanceof DataField) node.setTextContent(((DataField) data).getString(""));
		for (Element child : e.children) {
			Object d = set.getData(child.path);
			if (d != null) write(child, d, set, xml, node);
		}
	}
}
