/*
 * Holds the rows of a paged table of directory entries under one base DN, or of the server's
 * suffixes, and turns the table's column filters and sorts into LDAP searches. Callers set filter
 * and sort criteria, then call fetchEntries with bNewSearch true to build a PagedSearch through
 * constructSearch and constructFilter, and call it again with false to append the next page.
 * Filters on the DN column are not sent to the server: isFilterOnDN records them and
 * satisfiesDNFilter applies them to each row. Suffix lists are sorted locally with
 * DITRowComparator, while the paged search receives the sort as attribute names. Later calls
 * update, remove or look up rows in the shared m_vecAllRows vector.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.ColumnStringFilterDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

public class DITElement
{

	private ServerNode m_serverNode;
	private Name m_BaseDN;
	/**
	 * Rows currently loaded, in display order. fetchEntries creates it lazily and setSuffixes
	 * replaces it, and every accessor reads it by index, so numEntries and the row accessors need
	 * one of those calls first.
	 */
	private Vector m_vecAllRows;
	private ColumnSortDescriptor m_sortCriteria[];
	private ColumnFilterDescriptor m_filterCriteria[];
	/**
	 * Search built by constructSearch for the current criteria. It is null until then and after
	 * clear, which makes hasMore return false.
	 */
	private PagedSearch m_objSearch;
	private Locale m_Locale;
	/**
	 * Only stored and returned by setCurrentRow and getCurrentRow; nothing in this class reads it.
	 */
	private int m_iCurrentRow;
	private String DEFAULT_FILTER = "(objectclass=*)";
	/**
	 * Page size. fetchEntries stops once more than this many rows have been added in one call, and
	 * getIndex scans windows of this width.
	 */
	private int DEFAULT_ROWS_PER_PAGE = 20;
	/**
	 * Text and match location of the DN-column filter. isFilterOnDN copies them and
	 * satisfiesDNFilter reads them; they keep their last values when no DN filter exists.
	 */
	private String m_szDNFilterText;
	private int m_iDNFilterLoc;
	/**
	 * True when the rows are the server's suffixes; fetchEntries then loads them all at once and
	 * sorts locally instead of paging.
	 */
	private boolean m_bSuffix;
	private boolean m_bBrowseFlag;

  /**
   * Sets only the locale. Server, base DN and flags stay null or false, so searching and DN-based
   * removal need the other constructor.
   */
  public DITElement( Locale locale )
  {
    m_Locale = locale;
  }


	public DITElement( ServerNode serverNode, Name baseDN, Locale locale, boolean bIsSuffix, boolean bBrowseFlag)
	{
		m_serverNode = serverNode;
		m_BaseDN = baseDN;
		m_Locale = locale;
		m_bSuffix = bIsSuffix;
		m_bBrowseFlag = bBrowseFlag;
	}

  // maps a table column name to the LDAP attribute shown in it
  private String getAttrNameForColumn( String szColumn )
  {
    // Returns null for Column1 and for any unknown name. Column2 maps to the DN attribute, which
    // is also the default sort key.
    String szAttrName = null;
    if( szColumn.equalsIgnoreCase( "Column2" ) )
      szAttrName = "ibm-slapdDN";
    else if( szColumn.equalsIgnoreCase( "Column3" ) )
      szAttrName = "objectclass";
    else if( szColumn.equalsIgnoreCase( "Column4" ) )
      szAttrName = "createTimeStamp";
    else if( szColumn.equalsIgnoreCase( "Column5" ) )
      szAttrName = "modifyTimeStamp";
    else if( szColumn.equalsIgnoreCase( "Column6" ) )
      szAttrName = "modifiersName";
    return szAttrName;
  }

  // escapes characters that would change the structure of an LDAP filter; '*' stays a wildcard
  private static String escapeFilterValue( String szValue )
  {
    // A null value passes through unchanged, so constructFilter's string concatenation would
    // insert the text null. Example: a(b)\c becomes a\28b\29\5cc, while x*y is left as is.
    if( szValue == null )
      return null;
    StringBuffer sb = new StringBuffer();
    for( int i = 0; i < szValue.length(); i++ )
    {
      char c = szValue.charAt( i );
      switch( c )
      {
        case '\\': sb.append( "\\5c" ); break;
        case '(': sb.append( "\\28" ); break;
        case ')': sb.append( "\\29" ); break;
        case '\0': sb.append( "\\00" ); break;
        default: sb.append( c );
      }
    }
    return sb.toString();
  }

  // match locations: 0 = contains / within, 1 = starts with / after, 2 = ends with / before
  public String constructFilter()
  {
    // No criteria at all yields the match-everything filter.
    if( m_filterCriteria == null || m_filterCriteria.length == 0 )
      return DEFAULT_FILTER;
    StringBuffer strFilter = new StringBuffer();
    strFilter.append( "(&" );
    String szFilter = null;
    // Counts the comparison terms appended, not the criteria: a date criterion with location 0
    // adds two.
    int iNUMANDs = 0;
    for( int i=0; i < m_filterCriteria.length; i++ )
    {
      szFilter = null;
      if( m_filterCriteria[i] instanceof ColumnStringFilterDescriptor )
      {
        ColumnStringFilterDescriptor ftc = (ColumnStringFilterDescriptor)m_filterCriteria[i];
        String szText = ftc.getText();
        int iWhere = ftc.getMatchLocation();
        // DN-column criteria are left out of the server filter; fetchEntries applies them to each
        // row through satisfiesDNFilter.
        if( ftc.getColumnName().equalsIgnoreCase( "Column1" ) ||
            ftc.getColumnName().equalsIgnoreCase( "Column2" ) )
          continue;
        else if( ftc.getColumnName().equalsIgnoreCase( "Column3" ) )
        {
          if( iWhere == 0 )
            szFilter = "(objectclass=*" + escapeFilterValue( szText ) + "*)";
          else if( iWhere == 1 )
            szFilter = "(objectclass=" + escapeFilterValue( szText ) + "*)";
          else if( iWhere == 2 )
            szFilter = "(objectclass=*" + escapeFilterValue( szText ) + ")";
          // Incremented even when the match location is outside 0 to 2 and no term is appended.
          iNUMANDs++;
        }
        else if( ftc.getColumnName().equalsIgnoreCase( "Column4" ) )
        {
          // Both bounds come from the same text through DITRow.restoreDate. The false result is
          // used with >= and the true result with <=, so location 0 brackets the entered value
          // from both sides.
          String szEarlier = DITRow.restoreDate( szText, false, m_Locale );
          String szLater = DITRow.restoreDate( szText, true, m_Locale );
          if( iWhere == 1 )
          {
            szFilter = "(createTimeStamp>=" + szEarlier + ")";
            iNUMANDs++;
          }
          else if( iWhere == 2 )
          {
            szFilter = "(createTimeStamp<=" + szLater + ")";
            iNUMANDs++;
          }
          else if( iWhere == 0 )
          {
            szFilter = "(createTimeStamp>=" + szEarlier + ")" +
                       "(createTimeStamp<=" + szLater + ")";
            iNUMANDs +=2;
          }
        }
        else if( ftc.getColumnName().equalsIgnoreCase( "Column5" ) )
        {
          String szEarlier = DITRow.restoreDate( szText, false, m_Locale );
          String szLater = DITRow.restoreDate( szText, true, m_Locale );
          if( iWhere == 1 )
          {
            szFilter = "(modifyTimeStamp>=" + szEarlier + ")";
            iNUMANDs++;
          }
          else if( iWhere == 2 )
          {
            szFilter = "(modifyTimeStamp<=" + szLater + ")";
            iNUMANDs++;
          }
          else if( iWhere == 0 )
          {
            szFilter = "(modifyTimeStamp>=" + szEarlier + ")" +
                       "(modifyTimeStamp<=" + szLater + ")";
            iNUMANDs +=2;
          }
        }
        else if( ftc.getColumnName().equalsIgnoreCase( "Column6" ) )
        {
          if( iWhere == 0 )
            szFilter = "(modifiersName=*" + escapeFilterValue( szText ) + "*)";
          else if( iWhere == 1 )
            szFilter = "(modifiersName=" + escapeFilterValue( szText ) + "*)";
          else if( iWhere == 2 )
            szFilter = "(modifiersName=*" + escapeFilterValue( szText ) + ")";
          iNUMANDs++;
        }
      }

      if( szFilter != null )
        strFilter.append( szFilter );
    }
    strFilter.append( ")" );

    szFilter = strFilter.toString();
    // (&) remains when every criterion was on the DN column or produced no term. For the
    // single-term case, Column3 starting with per builds (&(objectclass=per*)) with a count of 1,
    // and substring(2, length-1) leaves (objectclass=per*).
    if( szFilter.equalsIgnoreCase( "(&)" ) )  // no filter properties
      return DEFAULT_FILTER;
    else if( iNUMANDs < 2 )  // if only one filter property, remove the "(&" and trailing ")"
      return strFilter.substring( 2, strFilter.length()-1 );
    else
      return szFilter;
  }

  /**
   * A null szFilter means the filter is built from the current criteria. cons may be null, in
   * which case the returned attributes are not set here.
   */
  public void constructSearch( SearchControls cons, String szFilter )
  {
    if( szFilter == null )
      szFilter = constructFilter();

    String szAttr[] = { "objectClass",
                        "createTimeStamp",
                        "modifyTimeStamp",
                        "modifiersName",
                        "hasSubordinates" };
    if( cons != null )
      cons.setReturningAttributes( szAttr );

    // For ordinary entries the sort goes to the paged search as attribute names, primary key
    // first, with DN ascending as the default. Suffix searches get no sort keys because
    // fetchEntries sorts them locally.
    if( !m_bSuffix )
    {
      m_objSearch = new PagedSearch( m_serverNode, m_BaseDN, szFilter, cons, m_bBrowseFlag );
      if( m_sortCriteria != null && m_sortCriteria.length > 0 )
      {
        for( int i = 0 ; i < m_sortCriteria.length; i++ )
          m_objSearch.addSortCriteria( getAttrNameForColumn( m_sortCriteria[i].getColumnName() ), m_sortCriteria[i].isAscending() );
      }
      else
        m_objSearch.addSortCriteria( "ibm-slapdDN", true );
    }
    else
    {
      m_objSearch = new PagedSearch( m_serverNode, m_BaseDN, szFilter, cons, m_bBrowseFlag );
    }
  }

  /**
   * Requires isFilterOnDN to have stored the text and location first. Matching is case-sensitive:
   * location 0 matches anywhere, 1 the start, 2 the end, and any other value rejects every row.
   * Example: text ou=a with location 1 accepts ou=a,o=x.
   */
  public boolean satisfiesDNFilter( String szDN )
  {
    if ( m_iDNFilterLoc == 0 )
    {
      if ( szDN.indexOf( m_szDNFilterText ) != -1 ) return true;
      else return false;
    }
    else if ( m_iDNFilterLoc == 1 )
      return (szDN.startsWith( m_szDNFilterText ));
    else if ( m_iDNFilterLoc == 2 )
      return (szDN.endsWith( m_szDNFilterText ));
    else return false;
  }

  /**
   * Besides returning the answer, stores the first Column2 string criterion for satisfiesDNFilter;
   * any later DN criteria are ignored.
   */
  public boolean isFilterOnDN()
  {
    if( m_filterCriteria == null || m_filterCriteria.length == 0 )
      return false;
    for( int i=0; i < m_filterCriteria.length; i++ )
    {
      if( m_filterCriteria[i] instanceof ColumnStringFilterDescriptor )
      {
        ColumnStringFilterDescriptor ftc = (ColumnStringFilterDescriptor)m_filterCriteria[i];
        if( ftc.getColumnName().equalsIgnoreCase( "Column2" ) )
        {
          m_szDNFilterText = ftc.getText();
          m_iDNFilterLoc = ftc.getMatchLocation();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * With bNewSearch true, drops the loaded rows and builds a new search from cons and szFilter.
   * With false, it appends the next page from the same search, so the first call needs true
   * because m_objSearch is otherwise null.
   */
  public void fetchEntries( boolean bNewSearch, SearchControls cons, String szFilter ) throws NamingException
  {
    try
    {
      if( bNewSearch )
      {
        clear();   
        constructSearch( cons, szFilter );
      }
      DITRow row = null;
      int iNUMENTRIES = 0;
      if( m_vecAllRows == null )
        m_vecAllRows = new Vector();
      // A filter on the DN column is applied here, to the DN as the column shows it.
      boolean bDNFilter = isFilterOnDN();

    if( !m_bSuffix )
    {
        // getNextEntry can return null while the search still has more entries. The loop ends only
        // when both are exhausted or the page is full.
        while( true )
        {
      	row = m_objSearch.getNextEntry( m_Locale );
      	if( row == null && !m_objSearch.hasMore() )
        	break;
      	if(row != null && ( !bDNFilter || satisfiesDNFilter( row.m_szRDN ) ) )
      	{
        	m_vecAllRows.addElement( row );
        	iNUMENTRIES++;
        }
        // Only rows that pass the DN filter are counted, so rejected rows do not use up the page.
        // Because the check follows the add, one call adds up to DEFAULT_ROWS_PER_PAGE + 1 rows,
        // which is 21 with the default.
        if( iNUMENTRIES > DEFAULT_ROWS_PER_PAGE )
          break;
      }
    }
    else
    {
      // Suffixes come back all at once and replace the vector; the sort and DN filter below are
      // applied to that whole list.
      m_vecAllRows = m_objSearch.getSuffixes( m_Locale );

      // sort by the chosen columns, by DN if none are chosen
      ArrayList al = new ArrayList();
      for( int i=0; i < m_vecAllRows.size(); i++ )
        al.add( m_vecAllRows.get( i ) );  // will not be copied!
      if( m_sortCriteria != null && m_sortCriteria.length != 0 )
      {
        // Collections.sort is stable, so each pass keeps the previous order among equal rows. The
        // passes run from the last criterion to the first, so the first is the primary key, as in
        // the paged search.
        for( int i = m_sortCriteria.length - 1 ; i >= 0; i-- )
        {
          String szColumn = getAttrNameForColumn( m_sortCriteria[i].getColumnName() );
          Collections.sort( al, new DITRowComparator( szColumn,
                                                      m_sortCriteria[i].isAscending(), m_Locale ) );
        }
      }
      else
        Collections.sort( al, new DITRowComparator( "ibm-slapdDN",
                                                    true, m_Locale ) );

      // The same vector is refilled from the sorted list, keeping only rows whose RDN passes the
      // DN filter.
      m_vecAllRows.clear();
      for( int j=0; j < al.size(); j++ )  // m_vecAllRows now full
        if( !bDNFilter || satisfiesDNFilter( ((DITRow)al.get( j )).m_szRDN ) )
          m_vecAllRows.addElement( al.get( j ) );
    }
      }
    catch( NamingException ne )
    {
      // Naming errors reach the caller. Any other exception is logged, ends the fetch and leaves
      // the rows added so far.
      throw ne;
    }
      catch( Exception ee )
      {
        IDSTrace.logError( "DITElement.fetchEntries : " + ee );
      }
  }

  public int numEntries()
  {
    return m_vecAllRows.size();
  }

  public boolean hasMore()
  {
    if( m_objSearch != null )
      return( m_objSearch.hasMore() );
    else return false;
  }

  /**
   * An index at or past the end returns null instead of throwing; a negative index still throws
   * from Vector.
   */
  public DITRow elementAt( int iIndex )
  {
    if( iIndex >= m_vecAllRows.size() )
      return null;
    else
      return ( (DITRow)m_vecAllRows.elementAt( iIndex ) );
  }

  /**
   * The clone is a shallow copy: the vector is new but holds the same row objects as the argument.
   */
  public void setSuffixes( Vector vSuffixNamingCtxts )
  {
    m_vecAllRows = (Vector)vSuffixNamingCtxts.clone();
  }

  public void setFilterCriteria( ColumnFilterDescriptor cd[] )
  {
    m_filterCriteria = cd;
  }

  public void setSortCriteria( ColumnSortDescriptor cd[] )
  {
    m_sortCriteria = cd;
  }

  public void setCurrentRow( int iRow )
  {
    m_iCurrentRow = iRow;
  }

  public int getCurrentRow()
  {
    return m_iCurrentRow;
  }

  public Name getBaseDN()
  {
    return m_BaseDN;
  }

  /**
   * Compares names parsed by the server context's name parser rather than raw strings, so DNs that
   * the parser treats as equal still match. Only the first match is removed, and a row whose DN
   * fails to parse is skipped.
   */
  public void removeDITRow( String szDN )
  {
    for( int i=0; i < m_vecAllRows.size(); i++ )
    {
      DITRow row = (DITRow)m_vecAllRows.get( i );
      try
      {
        NameParser np = m_serverNode.getLDAPServer().getDirCtx().getNameParser( "" );
        if( np.parse( row.m_szDN ).equals( np.parse( szDN ) ) )
        {
          m_vecAllRows.removeElementAt( i );
          return;
        }
      }
      catch( NamingException ne ) {}
    }
  }

  public void removeDITRow( int iIndex )
  {
    if( iIndex < m_vecAllRows.size() )
      m_vecAllRows.removeElementAt( iIndex );
  }

  public void addDITRow( DITRow row )
  {
    m_vecAllRows.addElement( row );
  }

  /**
   * Also drops the search, so hasMore returns false until constructSearch runs again. System.gc is
   * only a request to the JVM.
   */
  public void clear()
  {
    if( m_vecAllRows != null )
      m_vecAllRows.clear();
    m_objSearch = null;
	System.gc();  
  }

  public ColumnSortDescriptor[] getSortCriteria()
  {
    return m_sortCriteria;
  }

  public ColumnFilterDescriptor[] getFilterCriteria()
  {
    return m_filterCriteria;
  }

  public void setChildren( int iIndex, boolean bHasChildren )
  {
    // iIndex must be within range; Vector throws otherwise.
    DITRow row = (DITRow)m_vecAllRows.elementAt( iIndex );
    row.m_bHasChildren = bHasChildren;
  }

  // iIndex is assumed to be within range of m_vecAllRows
  public void updateDITRow( int iIndex )
    throws NamingException
  {
    DITRow row = (DITRow)m_vecAllRows.elementAt( iIndex );
    // The context comes from a clone of the server and is closed in the finally block, whatever
    // the outcome of the search.
    LDAPServer server = (LDAPServer)m_serverNode.getLDAPServer().clone();
    LdapContext ctx = server.getDirCtx();

    // only interested in these attributes
    String szAttr[] = { "modifyTimeStamp",
                        "modifiersName",
                        "hasSubordinates" };

    // object search
    SearchControls cons = new SearchControls();
    cons.setSearchScope( SearchControls.OBJECT_SCOPE );
    cons.setReturningAttributes( szAttr );
    // The current table filter is reused. An entry that still exists but no longer matches it
    // returns no result and is removed below, like an entry that raises NameNotFoundException.
    String szFilter = constructFilter();
    try
    {
    NamingEnumeration results = null;
    try { results = ctx.search( row.m_szDN, szFilter, cons ); }
    catch( javax.naming.NameNotFoundException nnfe ) {}

    // extract attribute info
    if( results != null && results.hasMore() )
    {
      SearchResult result = (SearchResult)results.next();
      Attributes attrs = result.getAttributes();
      Attribute attr;

      attr = attrs.get( "modifyTimeStamp" );
      if( attr != null )
        row.m_szWhenModified = DITRow.trimDate( (String)attr.get(), m_Locale );

      attr = attrs.get( "modifiersName" );
      if( attr != null )
        row.m_szModifiersName = (String)attr.get();

      attr = attrs.get( "hasSubordinates" );
      if( attr != null )
      {
        String szValue = (String)attr.get();
        // Compared ignoring case, so TRUE and true both mark children; any other value clears the
        // flag.
        if( szValue.equalsIgnoreCase( "TRUE" ) )
          row.m_bHasChildren = true;
        else
          row.m_bHasChildren = false;
      }
      else
      {
        // When hasSubordinates is absent, asks an ObjectNode built on the cloned server whether
        // the entry has children. A naming error leaves the flag unchanged.
        try
        {
          Name dn = m_serverNode.getLDAPServer().getDirCtx().getNameParser( "" ).parse( row.m_szDN );
          ObjectNode onTest = new ObjectNode( dn , server );
          row.m_bHasChildren = onTest.hasChildren();
        }
        catch( NamingException ne ) {}
      }
    }
    else
    {  // did not return from search, entry does not exist anymore
      // Removes by index, so the row that followed now sits at iIndex.
      removeDITRow( iIndex );
    }
    }
    finally
    {
      ctx.close();
    }
    return;
  }

  // given a DN, find its index in the table. Search from the current page
  // current page is when startIndex = page*ROWSPPAGE and endIndex = startIndex + ROWSPPAGE
  public int getIndex( String szDN, int iPage )
  {
    // Scans only the window for iPage; for example, iPage 2 with the default size covers indices
    // 40 to 59. DNs are compared ignoring case.
    for( int iIndex = iPage*DEFAULT_ROWS_PER_PAGE; iIndex < (iPage*DEFAULT_ROWS_PER_PAGE+DEFAULT_ROWS_PER_PAGE); iIndex++ )
    {
      // Returns -1 once past the loaded rows; rows not yet fetched are not on the page.
      if( iIndex >= m_vecAllRows.size() )
        return -1;
      else if( ((DITRow)(m_vecAllRows.elementAt( iIndex ))).m_szDN.equalsIgnoreCase( szDN ) )
        return iIndex;
    }
    // A fully loaded window with no match ends here and returns 0.
    return 0;
  }


  /**
   * Orders DITRow objects by one attribute name, as produced by getAttrNameForColumn. fetchEntries
   * makes one sorting pass with it per sort criterion.
   */
  public class DITRowComparator implements Comparator
  {
    private boolean m_bAscending;
    private String m_szColumn;
    private Locale m_Locale;

    public DITRowComparator( String szColumn, boolean bAscending, Locale locale )
    {
      m_bAscending = bAscending;
      m_szColumn = szColumn;
      m_Locale = locale;
    }

    public int compare( Object o1, Object o2 )
    {
      DITRow row1 = (DITRow)o1;
      DITRow row2 = (DITRow)o2;

      // DN, modifiersName and objectclass compare strings ignoring case, swapping the operands for
      // descending order.
      if( m_szColumn.equalsIgnoreCase( "ibm-slapdDN" ) )
        return ( m_bAscending ? ( row1.m_szDN.compareToIgnoreCase( row2.m_szDN ) )
                              : ( row2.m_szDN.compareToIgnoreCase( row1.m_szDN ) ) );
      else if( m_szColumn.equalsIgnoreCase( "createTimeStamp" ) )
      {
        // Rows with no creation date sort before dated rows when ascending and after them when
        // descending, and two empty dates are equal. For dated rows, ascending passes the operands
        // to DITRow.compareDates as (row2, row1) and descending as (row1, row2).
        if( row1.m_szWhenCreated.length() == 0 )
          return ( row2.m_szWhenCreated.length() == 0 ? 0 : ( m_bAscending ? -1 : 1 ) );
        else if( row2.m_szWhenCreated.length() == 0 )
          return ( m_bAscending ? 1 : -1 );
        else
          return m_bAscending ? DITRow.compareDates( row2.m_szWhenCreated, row1.m_szWhenCreated, m_Locale )
                              : DITRow.compareDates( row1.m_szWhenCreated, row2.m_szWhenCreated, m_Locale );
      }
      else if( m_szColumn.equalsIgnoreCase( "modifyTimeStamp" ) )
      {
        // Same handling as the creation date, applied to the modification date.
        if( row1.m_szWhenModified.length() == 0 )
          return ( row2.m_szWhenModified.length() == 0 ? 0 : ( m_bAscending ? -1 : 1 ) );
        else if( row2.m_szWhenModified.length() == 0 )
          return ( m_bAscending ? 1 : -1 );
        else
          return m_bAscending ? DITRow.compareDates( row2.m_szWhenModified, row1.m_szWhenModified, m_Locale )
                              : DITRow.compareDates( row1.m_szWhenModified, row2.m_szWhenModified, m_Locale );
      }
      else if( m_szColumn.equalsIgnoreCase( "modifiersName" ) )
        return ( m_bAscending ?  row1.m_szModifiersName.compareToIgnoreCase( row2.m_szModifiersName )
                              : row2.m_szModifiersName.compareToIgnoreCase( row1.m_szModifiersName ) );
      else if( m_szColumn.equalsIgnoreCase( "objectclass" ) )
        return ( m_bAscending ? row1.m_szOC.compareToIgnoreCase( row2.m_szOC ) :
                                row2.m_szOC.compareToIgnoreCase( row1.m_szOC ) );
      // Any other attribute name gives 1 for every pair.
      return 1;
    }
  }

}
