/*
 * Keeps the running must and may attribute lists for an entry being built from a set of object
 * classes, using the schema reached through a server node. setServerNode has to run first, because
 * it fills schemaNode and objContNode, which every later schema lookup uses.
 * changeStructuralObjectClass and addMustMayAttributes feed classes into setMustMayAttributes.
 * That method keeps a per-name AttributeCount in mustMayAttrs, so a name leaves a list only when
 * no remaining class needs it, and it uses displayObj to remember which classes are already
 * counted. clearObjDefLists resets all of this shared state, and the createAttrDisplayInfo
 * overloads copy one attribute definition into an AttrDisplayInfo.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.AttributeNode;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ObjectclassesContainerNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.SchemaStrings;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.StaticVariables;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class NewObjectAction {

     /**
      * Stays null until setServerNode runs, and also stays null if the server node has no schema.
      */
     public SchemaDnNode schemaNode = null; 

  /**
   * Holds the schema's syntax name for StaticVariables.binaryOID, and is set only when a schema
   * node exists.
   */
  protected String binarySyntaxString = null;
  /**
   * The two class lists hold ObjectClassNode objects, while the must and may lists hold
   * lower-cased attribute names, and each name sits in at most one of those two lists.
   */
  Vector currentStructuralClasses = new Vector();
  Vector currentAbstractClasses = new Vector();
  Vector currentMustAttrs = new Vector();
  Vector currentMayAttrs = new Vector();
  /**
   * Holds the toString names of the classes whose attributes are already counted, which makes
   * adding or removing a class idempotent.
   */
  Vector displayObj = new Vector();
  
  String server = null;
  ObjectNode objectNode = null;
  ServerNode serverNode = null;
  ObjectclassesContainerNode objContNode = null;
   /**
    * Maps each lower-cased attribute name to an AttributeCount of how many counted classes require
    * it and how many allow it.
    */
   Hashtable mustMayAttrs = new Hashtable();
  public void setServerNode(ServerNode n) {
    serverNode = n;
    // If there is no schema node, objContNode and binarySyntaxString keep their earlier values.
    schemaNode = serverNode.getSchemaNode(); 
   
    if (schemaNode != null) {
      objContNode = schemaNode.getObjectClassNode();
      binarySyntaxString = schemaNode.getSyntaxesNode().oidToSyntax(StaticVariables.binaryOID);
    }
  }

  public void setObjectNode(ObjectNode n) {
    objectNode = n;
  }

  public void addMustMayAttributes(ObjectClassNode oc) {
    setMustMayAttributes(oc, true);
  }

  /**
   * Adds the named class, then its superiors, then "top", to the structural list, and counts each
   * one's attributes. Earlier classes are not cleared here, so call clearObjDefLists first to
   * replace them. Any exception is caught and dropped, which leaves whatever was already added.
   */
  public void changeStructuralObjectClass(String name) {
    try {
      int i, cnt = currentStructuralClasses.size();
      Vector supVec = null;
      ObjectClassNode newOCNode = null;
      supVec = schemaNode.getObjectClassNode(name).getSupVec(objContNode);
      if (supVec != null) {
        // The order is name first and "top" last: if getSupVec returns [X], the loop walks [name,
        // X, top]. Names missing from the schema are skipped.
        supVec.add(0, name);
        supVec.addElement("top");
        for (i = 0; i < supVec.size(); i++) {
          String supName = (String) supVec.elementAt(i);
          if (supName != null) {
            newOCNode = schemaNode.getObjectClassNode(supName);
            if (newOCNode != null) {
              currentStructuralClasses.addElement(newOCNode);
              setMustMayAttributes(newOCNode, true);
            }
          } else {
            supName = null;
          }
        }
      }


    } catch (java.lang.Exception e) {
    }
  }

  public void clearObjDefLists() {
    currentMustAttrs.removeAllElements();
    currentMayAttrs.removeAllElements();
    currentStructuralClasses.removeAllElements();
    currentAbstractClasses.removeAllElements();
    displayObj.removeAllElements();
    mustMayAttrs.clear();
  }
/**
 * Returns null for a null definition, and leaves the must and language-tag settings at the
 * AttrDisplayInfo defaults.
 */
public AttrDisplayInfo createAttrDisplayInfo(AttributeDefNode attrNode)   {       
    if  ( attrNode == null) return null;

    AttrDisplayInfo ai = new AttrDisplayInfo(attrNode.toString(),
        attrNode.getDesc());
    ai.setLength(attrNode.getLength());
    ai.setSyntax(attrNode.getSyntax());
    ai.setMultiValued(attrNode.isMultivalued());
    return ai;
  } 
  /**
   * Like the one-argument form, and also records whether the attribute is required.
   */
  public AttrDisplayInfo createAttrDisplayInfo(AttributeDefNode attrNode, boolean mustValue)   {
    if  ( attrNode == null) return null;

    AttrDisplayInfo ai = new AttrDisplayInfo(attrNode.toString(),
        attrNode.getDesc());
    ai.setLength(attrNode.getLength());
    ai.setSyntax(attrNode.getSyntax());
    ai.setMultiValued(attrNode.isMultivalued());
    ai.setMustValue(mustValue);
    return ai;
  } // end createAttrDisplayInfo

  public AttrDisplayInfo createAttrDisplayInfo(AttributeDefNode attrNode, 
                                               boolean mustValue, boolean languageTagCapable)  {
    if  ( attrNode == null) return null;

    AttrDisplayInfo ai = new AttrDisplayInfo(attrNode.toString(),
        attrNode.getDesc());
    ai.setLength(attrNode.getLength());
    ai.setSyntax(attrNode.getSyntax());
    ai.setMultiValued(attrNode.isMultivalued());
    ai.setMustValue(mustValue);
    ai.setLanguageTagCapable(languageTagCapable);
    return ai;
  } 
  
  /**
   * With add true, counts oc's attributes in; with false, counts them out. Example: class A
   * requires cn and class B allows cn. Adding A gives cn must=1 in the must list. Adding B only
   * raises cn's may count, because cn is already required. Removing A drops cn from the must list,
   * and since may=1 it moves it to the may list.
   */
  public void setMustMayAttributes(ObjectClassNode oc, boolean add) {
    Hashtable mustAttributes = oc.getMustAttributes();
    String currentName = null;
    String supName = null;

    if (add ) {
      // Adding a class that is already counted, or removing one that is not, returns at once, so
      // the counts stay balanced.
      if (displayObj.contains(oc.toString())){
        return;
      } else {
        displayObj.addElement(oc.toString());
      }
    } else {
      if (displayObj.contains(oc.toString())){
        displayObj.removeElement(oc.toString());
      } else {
        return;
      }
    }

    if (mustAttributes != null) {
      Enumeration temp = mustAttributes.elements();
      while (temp.hasMoreElements()) {
        currentName = ((AttributeNode) temp.nextElement()).getID().
            toLowerCase(Locale.ENGLISH);
        AttributeCount attrCount = (AttributeCount) mustMayAttrs.get(currentName);
        // Must wins over may. An attribute that was only allowed is moved out of the may list into
        // the must list, and keeps its may count.
        if (currentMayAttrs.contains(currentName)) {
          currentMayAttrs.remove(currentName);
          currentMustAttrs.addElement(currentName);
        }
        // The first class to require a name creates its count with the must flag set and puts it
        // in the must list.
        if ((attrCount == null) && add) {
          AttributeCount attrCountAdd = new AttributeCount(currentName,
              true,
              false);
          mustMayAttrs.put(currentName, attrCountAdd);
          currentMustAttrs.addElement(currentName);
        } else  {
          if ( add )  {
             attrCount.incMustCount();
             mustMayAttrs.put(currentName, attrCount);
          } else if (!add) {
            // When the last requiring class is removed, the name leaves the must list, and goes back
            // to the may list if a class still allows it, else leaves the map too.
            if (attrCount.getMustCount() == 1) {
              currentMustAttrs.removeElement(currentName);
              attrCount.decMustCount();
              if (attrCount.getMayCount() > 0)
                currentMayAttrs.addElement(currentName);
              else
                mustMayAttrs.remove(currentName);
            } else {
              attrCount.decMustCount();
            }
          }
        }
      }
    }
    Hashtable mayAttributes = oc.getMayAttributes();
    if (mayAttributes != null) {
      Enumeration temp = mayAttributes.elements();
      temp = mayAttributes.elements();
      while (temp.hasMoreElements()) {
        currentName = ((AttributeNode) temp.nextElement()).getID().
            toLowerCase(Locale.ENGLISH);
        // Attributes already required stay in the must list only, so each name sits in only one
        // list; their may count is still kept for when no class requires them any more.
        if (!currentMustAttrs.contains(currentName)) {
          AttributeCount attrCount = (AttributeCount) mustMayAttrs.get(
              currentName);
          if ((attrCount == null) && add) {
            AttributeCount attrCountAdd = new AttributeCount(currentName,
                false,
                true);
            mustMayAttrs.put(currentName, attrCountAdd);
            currentMayAttrs.addElement(currentName);
          } else {
            if ( add) {
              attrCount.incMayCount();
              mustMayAttrs.put(currentName, attrCount);
            } else if (!add) {
              // When the last allowing class is removed, the name leaves both the may list and the
              // map.
              if (attrCount.getMayCount() == 1) {
                currentMayAttrs.removeElement(currentName);
                mustMayAttrs.remove(currentName);
              } else {
                attrCount.decMayCount();
              }
            }
          }
        } else if (add) {
          ((AttributeCount) mustMayAttrs.get(currentName)).incMayCount();
        } else {
          ((AttributeCount) mustMayAttrs.get(currentName)).decMayCount();
        }
      }
    }

    ObjectClassNode objNode = oc;

    // For an auxiliary class, walk up its getSup chain. Each superior that is not structural is
    // added to or removed from the abstract list, and its attributes are counted through the
    // recursive call, unless a structural class (top, for one) counts it already. The displayObj
    // guard stops a shared superior from being counted twice. The walk ends when a class has no
    // superior or the superior is not in the schema.
    if (objNode.getObjectClassType() == SchemaStrings.auxiliaryInt) {
      while (objNode != null) {
        supName = objNode.getSup();
        if (supName != null) {
          objNode = schemaNode.getObjectClassNode(supName);
          if (objNode != null) {
            // A superior goes into the abstract list once, and never if it is structural. On
            // removal it is taken out whether or not it was listed.
            if ( (add && !currentAbstractClasses.contains(objNode)) && (!currentStructuralClasses.contains(objNode))) {
              currentAbstractClasses.addElement(objNode);
            } else if (!add) {
              currentAbstractClasses.removeElement(objNode);
            }
            if (!currentStructuralClasses.contains(objNode))
              setMustMayAttributes(objNode, add);
          }
        } else {
          objNode = null;
        }
      }
    }
  }

  /**
   * Empties and nulls the collections, schemaNode, server and binarySyntaxString when the object
   * is finalized. objectNode, serverNode and objContNode are left as they were.
   */
  public void finalize() {
    if (currentStructuralClasses != null) {
      currentStructuralClasses.removeAllElements();
      currentStructuralClasses = null;
    }
    if (currentAbstractClasses != null) {
      currentAbstractClasses.removeAllElements();
      currentAbstractClasses = null;
    }

    schemaNode = null;

    if (currentMustAttrs != null) {
      currentMustAttrs.removeAllElements();
      currentMustAttrs = null;
    }
    if (currentMayAttrs != null) {
      currentMayAttrs.removeAllElements();
      currentMayAttrs = null;
    }

    if (displayObj != null) {
      displayObj.removeAllElements();
      displayObj = null;
    }

    if (mustMayAttrs != null) {
      mustMayAttrs.clear();
      mustMayAttrs = null;
    }
    server = null;
    binarySyntaxString = null;
  }
}
