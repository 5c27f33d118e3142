/*
 * Reads a profile XML stream with SAX and copies the text of each known element into one
 * MiniBlogProfileDataSet. startElement clears the shared temp_text buffer and raises the flag for
 * the opened element. characters appends each chunk to temp_text and passes the running text to
 * the setter of every raised flag, and endElement lowers the flag. Three fields, hompy_title,
 * image and intro, use their own builders and are stored only at their end tag, and only when none
 * of the four container elements is open. Read getParsedData after parsing, since startDocument
 * replaces the data set.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills a MiniBlogProfileDataSet. A true flag means the element is open. Every
 * field is built up across characters() calls.
 */
public class MiniBlogProfileHandler extends DefaultHandler {

	/**
	 * Each flag is true between the start and end tag of the element with the same name. Several
	 * flags can be true at once when elements nest, and characters then feeds the same text to
	 * each of them.
	 */
	private boolean hompy_title = false;
	private boolean hompy_domain = false;
	private boolean name = false;
	private boolean gendercd = false;
	private boolean email = false;
	private boolean hphone = false;
	private boolean wphone = false;
	private boolean hcellphone = false;
	private boolean postcode = false;
	private boolean haddress = false;
	private boolean haddress2 = false;
	private boolean firstlogin = false;
	private boolean lastlogin = false;
	private boolean blood = false;
	private boolean minihp_open = false;
	private boolean minihp_id = false;
	private boolean image = false;
	private boolean nickname = false;
	private boolean content = false;
	private boolean blunar = false;
	private boolean cate_cd = false;
	private boolean todayis = false;
	private boolean intro = false;
	private boolean photoview_use_yn = false;
	private boolean total_visitor_cnt = false;
	private boolean new_visitor_cnt = false;
	private boolean recent_images = false;
	private boolean recent_posts = false;
	private boolean recent_comments = false;
	private boolean lmenus = false;
	
	/**
	 * A new builder is created when the matching element opens, so each is non-null by the time
	 * its end tag reads it. A later hompy_title, image or intro element outside a container
	 * replaces the earlier value.
	 */
	private StringBuilder temp_hompy_title = null;
	private StringBuilder temp_intro = null;
	private StringBuilder temp_image = null;
	/**
	 * Shared by every field stored from characters. It is cleared on each start tag but not on end
	 * tags, so it holds all text since the most recently opened element. For an email element
	 * whose text a&amp;b arrives as the chunks a, &, b, email is set to a, then a&, then a&b.
	 */
	private StringBuilder temp_text = new StringBuilder();
	
	/**
	 * Built at construction so getParsedData has a value before any parse. startDocument replaces
	 * it, and references taken earlier keep the old set.
	 */
	private MiniBlogProfileDataSet miniBlogProfileDataSet = new MiniBlogProfileDataSet();

	public MiniBlogProfileDataSet getParsedData() {
		return miniBlogProfileDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		miniBlogProfileDataSet = new MiniBlogProfileDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/**
	 * Names are matched against localName, which only a namespace-aware SAX parser fills in.
	 * Unknown elements still clear temp_text but raise no flag.
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
							 String qName, Attributes atts) throws SAXException {
		// local명으로 비교할것
		temp_text.setLength(0);
		if(localName.equals("hompy_title")) {
			this.hompy_title = true;
			temp_hompy_title = new StringBuilder();
		}
		else if(localName.equals("hompy_domain")) {
			this.hompy_domain = true;
		}
		else if(localName.equals("name")) {
			this.name = true;
		}
		else if(localName.equals("gendercd")) {
			this.gendercd = true;
		}
		else if(localName.equals("email")) {
			this.email = true;
		}
		else if(localName.equals("hphone")) {
			this.hphone = true;
		}
		else if(localName.equals("wphone")) {
			this.wphone = true;
		}
		else if(localName.equals("hcellphone")) {
			this.hcellphone = true;
		}
		else if(localName.equals("postcode")) {
			this.postcode = true;
		}
		else if(localName.equals("haddress")) {
			this.haddress = true;
		}
		else if(localName.equals("haddress2")) {
			this.haddress2 = true;
		}
		else if(localName.equals("firstlogin")) {
			this.firstlogin = true;
		}
		else if(localName.equals("lastlogin")) {
			this.lastlogin = true;
		}
		else if(localName.equals("blood")) {
			this.blood = true;
		}
		else if(localName.equals("minihp_open")) {
			this.minihp_open = true;
		}
		else if(localName.equals("minihp_id")) {
			this.minihp_id = true;
		}
		else if(localName.equals("image")) {
			this.image = true;
			temp_image = new StringBuilder();
		}
		else if(localName.equals("nickname")) {
			this.nickname = true;
		}
		else if(localName.equals("content")) {
			this.content = true;
		}
		else if(localName.equals("blunar")) {
			this.blunar = true;
		}
		else if(localName.equals("cate_cd")) {
			this.cate_cd = true;
		}
		else if(localName.equals("todayis")) {
			this.todayis = true;
		}
		else if(localName.equals("intro")) {
			this.intro = true;
			temp_intro = new StringBuilder();
		}
		else if(localName.equals("photoview_use_yn")) {
			this.photoview_use_yn = true;
		}
		else if(localName.equals("total_visitor_cnt")) {
			this.total_visitor_cnt = true;
		}
		else if(localName.equals("new_visitor_cnt")) {
			this.new_visitor_cnt = true;
		}
		else if(localName.equals("recent_images")) {
			this.recent_images = true;
		}
		else if(localName.equals("recent_posts")) {
			this.recent_posts = true;
		}
		else if(localName.equals("recent_comments")) {
			this.recent_comments = true;
		}
		else if(localName.equals("lmenus")) {
			// Once one of these four container flags is on, nested elements such as name or image
			// inside them can set their own flags, but characters skips everything and endElement
			// stores nothing until the container closes.
			this.lmenus = true;
		}
	}

	/**
	 * inContainer is computed before any flag is cleared, so a container's own end tag still sees
	 * itself as open. The four container branches store nothing either way.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Flags are cleared on every end tag, the container flags included. While a container is
		// open, the title, image and intro of nested elements are not stored.
		boolean inContainer = this.recent_images || this.recent_posts || this.recent_comments || this.lmenus;
		{
			if(localName.equals("hompy_title")) {
				this.hompy_title = false;
				// An element with no text still stores an empty string here, because the builder
				// was created at the start tag.
				if(!inContainer) miniBlogProfileDataSet.set_hompy_title(temp_hompy_title.toString());
			}
			else if(localName.equals("hompy_domain")) {
				this.hompy_domain = false;
			}
			else if(localName.equals("name")) {
				this.name = false;
			}
			else if(localName.equals("gendercd")) {
				this.gendercd = false;
			}
			else if(localName.equals("email")) {
				this.email = false;
			}
			else if(localName.equals("hphone")) {
				this.hphone = false;
			}
			else if(localName.equals("wphone")) {
				this.wphone = false;
			}
			else if(localName.equals("hcellphone")) {
				this.hcellphone = false;
			}
			else if(localName.equals("postcode")) {
				this.postcode = false;
			}
			else if(localName.equals("haddress")) {
				this.haddress = false;
			}
			else if(localName.equals("haddress2")) {
				this.haddress2 = false;
			}
			else if(localName.equals("firstlogin")) {
				this.firstlogin = false;
			}
			else if(localName.equals("lastlogin")) {
				this.lastlogin = false;
			}
			else if(localName.equals("blood")) {
				this.blood = false;
			}
			else if(localName.equals("minihp_open")) {
				this.minihp_open = false;
			}
			else if(localName.equals("minihp_id")) {
				this.minihp_id = false;
			}
			else if(localName.equals("image")) {
				this.image = false;
				if(!inContainer) miniBlogProfileDataSet.set_image(temp_image.toString());
			}
			else if(localName.equals("nickname")) {
				this.nickname = false;
			}
			else if(localName.equals("content")) {
				this.content = false;
			}
			else if(localName.equals("blunar")) {
				this.blunar = false;
			}
			else if(localName.equals("cate_cd")) {
				this.cate_cd = false;
			}
			else if(localName.equals("todayis")) {
				this.todayis = false;
			}
			else if(localName.equals("intro")) {
				this.intro = false;
				// Stored only outside containers, so an intro nested in recent_posts or a similar
				// container leaves any earlier intro value in place.
				if(!inContainer) miniBlogProfileDataSet.set_intro(temp_intro.toString());
			}
			else if(localName.equals("photoview_use_yn")) {
				this.photoview_use_yn = false;
			}
			else if(localName.equals("total_visitor_cnt")) {
				this.total_visitor_cnt = false;
			}
			else if(localName.equals("new_visitor_cnt")) {
				this.new_visitor_cnt = false;
			}
			else if(localName.equals("recent_posts")) {
				this.recent_posts = false;
			}
			else if(localName.equals("recent_comments")) {
				this.recent_comments = false;
			}
			else if(localName.equals("recent_images")) {
				this.recent_images = false;
			}
			else if(localName.equals("lmenus")) {
				this.lmenus = false;
			}
		}

	}

	/**
	 * Setters run on every chunk rather than at the end tag. When text is split across calls, a
	 * field briefly holds a prefix and ends with the whole text once the last chunk arrives.
	 */
	@Override
	public void characters(char ch[], int start, int length) {

		// Text inside an open container is skipped. Because of it the four container setters
		// below are never reached, since their flags make this condition false.
		if (!this.recent_images && !this.recent_posts && !this.recent_comments && !this.lmenus) {
			// Appending before any setter runs lets the setters below pass the running total
			// rather than only this chunk.
			temp_text.append(ch, start, length);
			if (hompy_title) {
				// Appending keeps entity-split text whole: for example "A &amp; B" may arrive as
				// "A ", "&" and " B", and the builder gives "A & B".
				temp_hompy_title.append(new String(ch, start, length));
			}
			if (hompy_domain) {
				// If this element holds a child element, temp_text is cleared when the child
				// opens. The stored value then becomes the text seen from that child's start
				// onward.
				miniBlogProfileDataSet.set_hompy_domain(temp_text.toString());
			}
			if (name) {
				miniBlogProfileDataSet.set_name(temp_text.toString());
			}
			if (gendercd) {
				miniBlogProfileDataSet.set_gendercd(temp_text.toString());
			}
			if (email) {
				miniBlogProfileDataSet.set_email(temp_text.toString());
			}
			if (hphone) {
				miniBlogProfileDataSet.set_hphone(temp_text.toString());
			}
			if (wphone) {
				miniBlogProfileDataSet.set_wphone(temp_text.toString());
			}
			if (hcellphone) {
				miniBlogProfileDataSet.set_hcellphone(temp_text.toString());
			}
			if (postcode) {
				miniBlogProfileDataSet.set_postcode(temp_text.toString());
			}
			if (haddress) {
				miniBlogProfileDataSet.set_haddress(temp_text.toString());
			}
			if (haddress2) {
				miniBlogProfileDataSet.set_haddress2(temp_text.toString());
			}
			if (firstlogin) {
				miniBlogProfileDataSet.set_firstlogin(temp_text.toString());
			}
			if (lastlogin) {
				miniBlogProfileDataSet.set_lastlogin(temp_text.toString());
			}
			if (blood) {
				miniBlogProfileDataSet.set_blood(temp_text.toString());
			}
			if (minihp_open) {
				miniBlogProfileDataSet.set_minihp_open(temp_text.toString());
			}
			if (minihp_id) {
				miniBlogProfileDataSet.set_minihp_id(temp_text.toString());
			}
			if (image) {
				// image and intro gather raw chunks in their own builders instead of temp_text,
				// and are written to the data set only in endElement.
				temp_image.append(new String(ch, start, length));
			}
			if (nickname) {
				miniBlogProfileDataSet.set_nickname(temp_text.toString());
			}
			if (content) {
				miniBlogProfileDataSet.set_content(temp_text.toString());
			}
			if (blunar) {
				miniBlogProfileDataSet.set_blunar(temp_text.toString());
			}
			if (cate_cd) {
				miniBlogProfileDataSet.set_cate_cd(temp_text.toString());
			}
			if (todayis) {
				miniBlogProfileDataSet.set_todayis(temp_text.toString());
			}
			if (intro) {
				temp_intro.append(new String(ch, start, length));
			}
			if (photoview_use_yn) {
				miniBlogProfileDataSet.set_photoview_use_yn(temp_text.toString());
			}
			if (total_visitor_cnt) {
				miniBlogProfileDataSet.set_total_visitor_cnt(temp_text.toString());
			}
			if (new_visitor_cnt) {
				miniBlogProfileDataSet.set_new_visitor_cnt(temp_text.toString());
			}
			if (recent_images) {
				miniBlogProfileDataSet.set_recent_images(new String(ch, start, length));
			}
			if (recent_posts) {
				miniBlogProfileDataSet.set_recent_posts(new String(ch, start, length));
			}
			if (recent_comments) {
				miniBlogProfileDataSet.set_recent_comments(new String(ch, start, length));
			}
			if (lmenus) {
				miniBlogProfileDataSet.set_lmenus(new String(ch, start, length));
			}
		}
	}
}
