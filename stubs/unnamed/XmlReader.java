// Stands in for the engine (obfuscated libGDX): an XML reader that hands on to javax.xml and org.w3c.dom.
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlReader
{
	/** The attributes of an element. */
	public static final class Attributes
	{
		private final Map<String, String> values = new HashMap<String, String>();

		/** null when the element has no such attribute. */
		public String getAttribute(String name)
		{
			return values.get(name);
		}
	}

	/** One element: its name, attributes (null when it has none), child elements and text. */
	public static final class XmlElement
	{
		public final String name;
		public Attributes attributes;
		/** The element's own text, or null when it has none but white space. */
		public String text;
		private final List<XmlElement> children = new ArrayList<XmlElement>();

		XmlElement(String name)
		{
			this.name = name;
		}

		public int getChildCount()
		{
			return children.size();
		}

		public XmlElement getChild(int index)
		{
			return children.get(index);
		}

		/** The first child element with the name, or null. */
		public XmlElement getChild(String name)
		{
			for (XmlElement child : children) {
				if (child.name.equals(name)) {
					return child;
				}
			}
			return null;
		}
	}

	/** The root element of the file; throws XmlException when it cannot be read or parsed. */
	public XmlElement parse(VirtualFile file)
	{
		InputStream in = null;
		try {
			in = file.read();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			return toElement(factory.newDocumentBuilder().parse(in).getDocumentElement());
		} catch (Exception e) {
			XmlException error = new XmlException("Error parsing file: " + file.path());
			error.initCause(e);
			throw error;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static XmlElement toElement(Element node)
	{
		XmlElement element = new XmlElement(node.getTagName());
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null && attrs.getLength() > 0) {
			element.attributes = new Attributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Node attr = attrs.item(i);
				element.attributes.values.put(attr.getNodeName(), attr.getNodeValue());
			}
		}
		StringBuilder text = new StringBuilder();
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				element.children.add(toElement((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		if (text.toString().trim().length() > 0) {
			element.text = text.toString();
		}
		return element;
	}
}
