/*
 * Reads an XML sprite-sheet description from the assets and registers each frame by name in one
 * map shared by all sheets, reached through the single instance. Inside the root's first dict, the
 * first nested dict gives the sheet size and the second lists the frames. Both use alternating key
 * and value elements read by position. getFrame returns null for a name no loaded sheet defined,
 * and a later sheet replaces frames with the same name.
 */
package com.norvezo.graphics;

import android.content.res.Resources;

import com.norvezo.platform.AdManager;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public final class SheetLoader {
   public static SheetLoader instance;
   private HashMap sprites;

   private SheetLoader() {
      this.sprites = new HashMap();
   }

   /**
    * Reads children as key, value, key, value: for texts [height, 64, width, 128] the first key is
    * not width, so width is 128 and height 64.
    */
   private static SheetInfo parseSize(Element sizeElement) {
      SheetInfo info = new SheetInfo();
      ArrayList children = childElements(sizeElement, null);
      int width;
      int height;
      if(getText((Element)children.get(0)).equals("width")) {
         width = Integer.parseInt(getText((Element)children.get(1)));
         height = Integer.parseInt(getText((Element)children.get(3)));
      } else {
         width = Integer.parseInt(getText((Element)children.get(3)));
         height = Integer.parseInt(getText((Element)children.get(1)));
      }

      info.width = width;
      info.height = height;
      return info;
   }

   /**
    * Keeps only direct element children, skipping text and comments; a null filter keeps every
    * tag.
    */
   private static ArrayList childElements(Element element, String tagFilter) {
      ArrayList result = new ArrayList();
      NodeList children = element.getChildNodes();
      int count = children.getLength();

      for(int i = 0; i < count; ++i) {
         Node node = children.item(i);
         if(node instanceof Element) {
            Element e = (Element)node;
            if(tagFilter == null || tagFilter.equals(e.getTagName())) {
               result.add(e);
            }
         }
      }

      return result;
   }

   // entries come as key/value pairs: the frame name, then a dict of its values
   private void parseFrames(Element framesElement, SheetInfo sheetInfo) {
      ArrayList entries = childElements(framesElement, null);
      int count = entries.size();

      // Steps over pairs; an odd entry count makes get(i + 1) throw, which load turns into an
      // Error.
      for(int i = 0; i < count; i += 2) {
         SheetFrame frame = new SheetFrame();
         frame.sheet = sheetInfo;
         frame.name = getText((Element)entries.get(i));
         // Values sit at odd positions 1 to 15 in a fixed order; the key names are never checked.
         ArrayList values = childElements((Element)entries.get(i + 1), null);
         frame.x = Integer.parseInt(getText((Element)values.get(1)));
         frame.y = Integer.parseInt(getText((Element)values.get(3)));
         frame.width = Integer.parseInt(getText((Element)values.get(5)));
         frame.height = Integer.parseInt(getText((Element)values.get(7)));
         frame.offsetX = Float.parseFloat(getText((Element)values.get(9)));
         frame.offsetY = Float.parseFloat(getText((Element)values.get(11)));
         frame.sourceWidth = Integer.parseInt(getText((Element)values.get(13)));
         frame.sourceHeight = Integer.parseInt(getText((Element)values.get(15)));
         this.sprites.put(frame.name, frame);
      }

   }

   /**
    * Joins the trimmed direct text children; nested element text is ignored, and an empty result
    * makes parseInt throw.
    */
   private static String getText(Element element) {
      String result = "";
      NodeList children = element.getChildNodes();
      int count = children.getLength();

      for(int i = 0; i < count; ++i) {
         Node node = children.item(i);
         if(node instanceof Text) {
            Text text = (Text)node;
            result = result + text.getData().trim();
         }
      }

      return result;
   }

   public final SheetFrame getFrame(String frameName) {
      return (SheetFrame)this.sprites.get(frameName);
   }

   public final void load(int groupId, int textureLayer, String imageName, String xmlName, Resources res) {
      // Image and XML share the directory prefix built from group and layer.
      String texturePath = TextureManager.buildPath(groupId, textureLayer) + imageName;
      String xmlPath = TextureManager.buildPath(groupId, textureLayer) + xmlName;

      try {
         InputSource input = new InputSource(AdManager.openAsset(res.getAssets(), xmlPath));
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setNamespaceAware(true);
         factory.setValidating(false);
         Document doc = factory.newDocumentBuilder().parse(input);
         Element root = doc.getDocumentElement();
         ArrayList dicts = childElements(root, "dict");
         dicts = childElements((Element)dicts.get(0), "dict");
         SheetInfo sheetInfo = parseSize((Element)dicts.get(0));
         sheetInfo.path = texturePath;
         sheetInfo.group = groupId;
         sheetInfo.layer = textureLayer;
         parseFrames((Element)dicts.get(1), sheetInfo);
      } catch (Exception e) {
         // Any failure, from a missing asset to a malformed number, becomes an Error, which catch
         // (Exception) does not reach.
         throw new Error(e);
      }
   }

   static {
      // Created eagerly when the class loads.
      instance = new SheetLoader();
   }
}
