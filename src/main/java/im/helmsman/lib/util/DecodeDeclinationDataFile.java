package im.helmsman.lib.util;

import android.util.Log;

import im.helmsman.lib.entity.Declination;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XML result of the NOAA declination calculator (elements declination and
 * declination_uncertainty, in degrees).
 */
public class DecodeDeclinationDataFile {

    public interface OnDecodeDeclinationFinishListener {
        void onFinish(Declination declination);
    }

    /**
     * Runs on the caller's thread. A missing element, or a file that cannot be parsed, gives 0
     * for that value, the same as the caller's fallback when nothing was downloaded.
     */
    public void decode(File file, OnDecodeDeclinationFinishListener listener) {
        double declination = 0;
        double uncertainty = 0;
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            declination = readDouble(document, "declination");
            uncertainty = readDouble(document, "declination_uncertainty");
        } catch (Exception e) {
            Log.e("DecodeDeclination", "" + e);
        }
        if (listener != null) {
            listener.onFinish(new Declination(declination, uncertainty));
        }
    }

    private static double readDouble(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return 0;
        }
        return Double.parseDouble(nodes.item(0).getTextContent().trim());
    }
}
