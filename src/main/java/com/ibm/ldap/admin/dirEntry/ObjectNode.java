package com.ibm.ldap.admin.dirEntry;

import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.StaticVariables;
import com.ibm.ui.framework.UserTaskManager;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

/**
 * This class defines a Generic Directory Object representation in dir structure tree	
 */

public class ObjectNode extends DirectoryNode {

    /**
     * Scope used by hasChildren; it starts at one level below this entry.
     */
    int searchLevel = SearchControls.ONELEVEL_SCOPE;

    /**
     * Cached child state: -1 not yet checked, 0 no children, 1 has children.
     */
    int childCheck = -1;
    Name compName = null;

    public void finalize() {
        super.finalize();
    }

    public ObjectNode(Name compName) {
        super(compName.toString());
        this.compName = compName;
    }

    public ObjectNode(Name compName, LDAPServer myServ) {
        super(compName.toString(), myServ);
        this.compName = compName;
    }

    public Name getName() {
        return this.compName;
    }

    public int deleteSelf(UserTaskManager uTM) {
        return myServer.deleteNode(this.compName, uTM);
    }

    /**
     * Returns null when there is no server name or the lookup throws; init treats null as an
     * unreachable directory.
     */
    public Attributes getObjectAttributes(int operation) {
        Attributes attrs = null;
        if (serverName != null)
            try {
                attrs = myServer.getDirCtx().getAttributes(compName);
            } catch (Exception exc) {
            }
        return attrs;
    }

 
    public void init(int level, int depth) {

        // The scope is stored before the directory read, so it is kept even when init returns
        // early.
        setlevelSearch(level);

        Attributes myAttrs = getObjectAttributes(0);

        // If we can't access the Directory, just return
        if (myAttrs == null) {
            return;
        }

        // Scan the object classes, stopping at the first known entry type
        NamingEnumeration attrEnum = myAttrs.getAll();
        Attribute myAttr;
        NamingEnumeration atts;

        try {
            while (attrEnum.hasMore()) {
                myAttr = (Attribute) attrEnum.next();
                if (myAttr.getID().equalsIgnoreCase("objectclass")) {
                    atts = myAttr.getAll();
                    while (atts.hasMore()) {
                        String valueIgnoreOC = (String) atts.next();

                        if (valueIgnoreOC.equalsIgnoreCase("accessGroup")
                            || valueIgnoreOC.equalsIgnoreCase("accessRole")
                            || valueIgnoreOC.equalsIgnoreCase("groupOfNames")
                            || valueIgnoreOC.equalsIgnoreCase("groupOfUniqueNames")
                            || valueIgnoreOC.equalsIgnoreCase(
                                StaticVariables.userObjectClass)
                            || valueIgnoreOC.equalsIgnoreCase(
                                StaticVariables.structuralUserObjectClass)
                            || valueIgnoreOC.equalsIgnoreCase("organization")
                            || valueIgnoreOC.equalsIgnoreCase("organizationalUnit")
                            || valueIgnoreOC.equalsIgnoreCase("country")) {
                            // This break leaves only the value loop, not the attribute loop.
                            break;
                        }

                    } // while more elements
                } // if objectclass
            } // while more elements

        } catch (Exception exc) {
        }

    }

	/**
	 * Method to check if this object has any children to be expanded.  If so, setting
	 * a value to prevent further lookups, and return true.
	 */
    public boolean hasChildren() {
        NamingEnumeration ne = null;
        SearchControls sc = null;
        boolean found = false;

        if (childCheck == 1)
            return true;

        if (childCheck == 0)
            return false;

        // Object at this level, need to look down one more level
        sc = new SearchControls();
        // One result is enough to prove a child exists. Going over the limit raises
        // SizeLimitExceededException, which also counts as found.
        sc.setCountLimit(1);
        setDepthConstraint(sc);

        DirContext myDir = myServer.getDirCtx();
        // Returns without caching, so a later call tries again.
        if (myDir == null)
            return found;

        try {
            ne = myDir.search(compName, "objectclass=*", sc);
        } catch (SizeLimitExceededException sle) {
            found = true;
        } catch (Exception exc) {
            // A failed search is not cached either, so a later call tries again.
            return found;
        }

        // Determine if we found something
        if (ne != null && ne.hasMoreElements())
            found = true;
        try {
            if (ne != null)
                ne.close();
        } catch (Exception exc) {
        }

        // The answer is cached until childCountChanged resets it.
        if (found)
            childCheck = 1;
        else
            childCheck = 0;

        return found;
    } // hasChildren

	/**
	 * Setup the Search controls to force a search based on the depth preference.
	 */
    private void setDepthConstraint(SearchControls sc) {

        // Any other level leaves the SearchControls default scope, which is one level.
        if (searchLevel == SearchControls.OBJECT_SCOPE)
            sc.setSearchScope(SearchControls.OBJECT_SCOPE);
        if (searchLevel == SearchControls.ONELEVEL_SCOPE) {
            sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        } else if (searchLevel == SearchControls.SUBTREE_SCOPE)
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
    }

	/**
	 * If the children of the parent are expanded and new children added, tell this
	 * object to look up children next time it is checked
	 */
    public void childCountChanged() {
        childCheck = -1;
    }

    /**
     * Does not reset childCheck, so a cached answer outlives a scope change.
     */
    public void setlevelSearch(int level) {
        searchLevel = level;
    }
}
