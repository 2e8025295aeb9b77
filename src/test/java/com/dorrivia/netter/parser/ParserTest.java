/*
 * Feeds the plist Parser small hand-built documents through a SAX parser and checks the tree it
 * rebuilds: sections holding fiches, each fiche with annotations, infos and pins. The helpers emit
 * the keys and nesting the parser reads. The parser assigns a role to each array and dict by its
 * position in the nesting, not by its key, as the second test shows. The first test also
 * round-trips a parsed fiche through Java serialization.
 */
package com.dorrivia.netter.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrivia.netter.parser.epingles.EpingleDeBase;
import com.dorrivia.netter.parser.fiches.FicheDeBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/** Parser gives each array and dict its role by nesting order. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/**
	 * Wraps the section dicts in a plist root array, parses them with namespace awareness on, and
	 * returns the sections the handler collected.
	 */
	private static ArrayList<Section> lire(String sections) throws Exception {
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		fabrique.setNamespaceAware(true);
		Parser parser = new Parser();
		String document = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist><array>" + sections + "</array></plist>";
		fabrique.newSAXParser().parse(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)), parser);
		return parser.getData();
	}

	/**
	 * The image is always "S.JPG", so reading back "s.jpg" shows that the parser lowercases image
	 * names.
	 */
	private static String section(String ref, String fiches) {
		return "<dict><key>Section ref</key><string>" + ref + "</string><key>Section nom</key><string>S" + ref
				+ "</string><key>Section image</key><string>S.JPG</string><key>Fiches</key><array>" + fiches + "</array></dict>";
	}

	/**
	 * annotations must be a whole array element, with <array/> for none. infos is inserted as
	 * given, so passing "" leaves out the Infos dict.
	 */
	private static String fiche(String nom, String annotations, String infos, String epingles) {
		return "<dict><key>Fiche ref</key><string>R</string><key>Nom fiche</key><string>" + nom
				+ "</string><key>Nom image</key><string>I.jpg</string><key>Nom image mini</key><string>M.jpg</string>"
				+ "<key>Annotations</key>" + annotations + infos + "<key>Contenus</key><array>" + epingles + "</array></dict>";
	}

	/**
	 * One annotation with font size 30, placed at x100 10 and y100 20.
	 */
	private static final String ANNOTATION = "<dict><key>Annotation</key><string>Vue</string><key>Font Size</key>"
			+ "<integer>30</integer><key>rDegres</key><real>0</real><key>x100</key><real>10</real><key>y100</key><real>20</real></dict>";
	private static final String INFOS = "<key>Infos</key><dict><key>Commentaire</key><string>C</string><key>ref Atlas 1</key><string>P1</string></dict>";

	/**
	 * google is an element name, "true" or "false", producing <true/> or <false/>. Every pin has
	 * OFF colour 3, ON colour 4 and x100 12.5.
	 */
	private static String epingle(String libelle, String google) {
		return "<dict><key>Libelle</key><string>" + libelle + "</string><key>Couleur OFF</key><integer>3</integer>"
				+ "<key>Couleur ON</key><integer>4</integer><key>Google</key><" + google + "/><key>Wikipedia</key><false/>"
				+ "<key>x100</key><real>12.5</real><key>y100</key><real>40</real></dict>";
	}

	@Test
	public void sectionsFichesAnnotationsInfosEtEpinglesSelonLeurOrdre() throws Exception {
		// Two sections. Section "7" holds fiche A (no annotation, pins P and Q) and fiche B (one
		// annotation, pin R). Section "12" holds fiche C with no pins.
		ArrayList<Section> sections = lire(
				section("7", fiche("A", "<array/>", INFOS, epingle("P", "true") + epingle("Q", "false"))
						+ fiche("B", "<array>" + ANNOTATION + "</array>", INFOS, epingle("R", "true")))
				+ section("12", fiche("C", "<array/>", INFOS, "")));

		assertEquals(2, sections.size());
		// Ref "7" comes back as "07" while "12" is unchanged, so single-digit refs are padded to
		// two digits.
		assertEquals("07", sections.get(0).getReference());
		assertEquals("12", sections.get(1).getReference());
		assertEquals("s.jpg", sections.get(0).getImage());
		FicheDeBase a = sections.get(0).getFiches().get(0);
		assertEquals("A", a.getNom());
		assertEquals(0, a.getAnnotations().size());
		assertEquals("C", a.getInfos().getCommentaire());
		assertEquals("P1", a.getInfos().getRefAtlas1());
		assertEquals(2, a.getEpingles().size());
		EpingleDeBase p = a.getEpingles().get(0);
		assertEquals("P", p.getLibelle());
		assertEquals(3, p.getCouleurOFF());
		assertTrue(p.isGoogleable());
		assertFalse(a.getEpingles().get(1).isGoogleable());
		assertEquals(12.5f, p.getFloatX100(), 0);
		FicheDeBase b = sections.get(0).getFiches().get(1);
		assertEquals(1, b.getAnnotations().size());
		assertEquals(30, b.getAnnotations().get(0).getFontSize());
		assertEquals("C", b.getInfos().getCommentaire());
		assertEquals(1, b.getEpingles().size());
		assertEquals(1, sections.get(1).getFiches().size());

		// A fiche with its annotation and pin goes through serialization, as a Serializable extra.
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		// Written with ObjectOutputStream and read back. B's pin and annotation must survive the
		// round trip.
		new ObjectOutputStream(octets).writeObject(b);
		FicheDeBase copie = (FicheDeBase) new ObjectInputStream(new ByteArrayInputStream(octets.toByteArray())).readObject();
		assertEquals("R", copie.getEpingles().get(0).getLibelle());
		assertEquals(30, copie.getAnnotations().get(0).getFontSize());
	}

	@Test
	public void laPremiereDictApresLesAnnotationsEstToujoursLInfos() throws Exception {
		// With no Infos dict, the first dict after the annotations (pin P) is taken as the infos,
		// leaving Q as the only pin.
		ArrayList<Section> sections = lire(section("1", fiche("A", "<array/>", "", epingle("P", "true") + epingle("Q", "true"))));

		FicheDeBase a = sections.get(0).getFiches().get(0);
		assertEquals(1, a.getEpingles().size());
		assertEquals("Q", a.getEpingles().get(0).getLibelle());
	}
}
