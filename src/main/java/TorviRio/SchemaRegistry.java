/*
 * Builds a fixed in-memory catalog of XML script definitions and returns registries that look them
 * up by product name. A static initializer runs once, when the class is loaded. It fills a
 * two-level table: the outer key is an upper-cased product name, and the inner map goes from an
 * upper-case file name ending in .RSD or .RSB to the full text of that script. forProduct, and its
 * shortcut forConfluence, create a registry whose schemas field points at the inner map for that
 * product, or at a fresh empty map when the product is unknown. getSchema, hasSchema,
 * getSchemaNames and listSchemas all read only that one map. As a result, every registry made for
 * a known product shares the same inner table object.
 */
package TorviRio;

import java.util.Enumeration;
import java.util.Hashtable;

public class SchemaRegistry implements cdata.jdbc.confluence.ISchemaDefinition {
	
    /**
     * Static table filled once by the initializer below and shared by the whole class. Outer key
     * is a product name already upper-cased (the initializer stores "CONFLUENCE"); the value is
     * the inner map of script file name to script text. hasDefinition and forProduct read it and
     * upper-case their argument first, so "confluence", "Confluence" and "CONFLUENCE" all find the
     * same entry.
     */
    private static Hashtable<String, Hashtable<String, String>>definitions = new Hashtable<String, Hashtable<String, String>>();	
	/**
	 * Per-instance view of one product's scripts. It starts as an empty map, so a registry for an
	 * unknown product answers every lookup with null or an empty name list. forProduct replaces it
	 * with the shared inner map from definitions when the product is known. After that, the
	 * instance and the static table refer to the same Hashtable object, so a change made through
	 * one is seen by the other.
	 */
	private Hashtable<String, String> schemas = new Hashtable<String, String>();

	// Built-in script definitions of the Confluence provider, keyed by upper-case file name.
	static {
		// Inner map for the Confluence product. Every put in this block targets this one object,
		// and each key is an upper-case literal file name so that upper-cased lookups in getSchema
		// can match it.
		Hashtable<String, String>  conflunce_defs = null;
		conflunce_defs = new Hashtable<String, String> ();
		// The map is registered under its product key before any entries are added. This order is
		// harmless because definitions stores the reference to the map and not a copy: the puts
		// that follow still land in the registered object. "Confluence".toUpperCase() yields
		// "CONFLUENCE", the key that forConfluence later reaches through forProduct.
		definitions.put("Confluence".toUpperCase(), conflunce_defs);
		// Scratch variable reused for every definition. It is reassigned just before each put, so
		// nothing carries over from one entry to the next.
		String conflunce_definition = ""; 
		// Builder reused for the definitions assembled piece by piece. Each such definition starts
		// by assigning a new StringBuilder, so text from an earlier script can never leak into a
		// later one.
		StringBuilder RSDString  = null;
		
		RSDString = new StringBuilder();
		// Opening root element of the script. The matching closing tag is appended last, just
		// before toString, so any new column line must be appended between these two calls.
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Header of the audit-record table: its title, a description, and
		// other:isLimitOffsetSupported set to "false". The attr elements that follow are all
		// marked readonly, and each names a slash-separated path in other:internalname.
		RSDString.append(" <rsb:info title=\"AuditRecords\" desc=\"Fetch a paginated list of AuditRecord instances dating back to a certain time.\" other:isLimitOffsetSupported=\"false\">");
		// Slash-separated internalname values such as affectedObject/name point into a nested
		// object. The same pattern repeats for the author/... columns below, where several columns
		// read different fields of one author object.
		RSDString.append("    <attr name=\"AffectedObjectName\" xs:type=\"string\"        readonly=\"true\"     other:internalname=\"affectedObject/name\"        desc=\"Name of the object that was affected by changes.\"  />");
		RSDString.append("    <attr name=\"AffectedObjectType\" xs:type=\"string\"        readonly=\"true\"     other:internalname=\"affectedObject/objectType\"  desc=\"Type of the object that was affected by changes.\"  />");
		RSDString.append("    <attr name=\"AuthorDisplayName\"  xs:type=\"string\"        readonly=\"true\"     other:internalname=\"author/displayName\"         desc=\"Display name of the person who made the changes.\"  />");
		RSDString.append("    <attr name=\"AuthorType\"         xs:type=\"string\"        readonly=\"true\"     other:internalname=\"author/type\"                desc=\"Type of the author who made the changes.\"  />");
		RSDString.append("    <attr name=\"UserKey\"            xs:type=\"string\"        readonly=\"true\"     other:internalname=\"author/userKey\"             desc=\"Unique identifier of the author.\"  />");
		RSDString.append("    <attr name=\"UserName\"           xs:type=\"string\"        readonly=\"true\"     other:internalname=\"author/username\"            desc=\"User name of the author.\"  />");
		RSDString.append("    <attr name=\"Category\"           xs:type=\"string\"        readonly=\"true\"     other:internalname=\"category\"                   desc=\"Category of the object.\"  />");
		// CreationDate is declared with xs:type datetime, while most neighbouring columns are
		// plain strings. Changing the type here changes only the declared metadata text, not any
		// Java code in this class.
		RSDString.append("    <attr name=\"CreationDate\"       xs:type=\"datetime\"      readonly=\"true\"     other:internalname=\"creationDate\"               desc=\"Date when the object was created.\"  />");
		RSDString.append("    <attr name=\"Description\"        xs:type=\"string\"        readonly=\"true\"     other:internalname=\"description\"                desc=\"Description of the object.\"  />");
		// The RemoteAddress element is split inside the attribute name "internalname" across two
		// appends. append concatenates with no separator, so the joined text is unbroken. Anyone
		// editing here must not add a space or line break at the split, or the attribute name in
		// the stored XML would break.
		RSDString.append("    <attr name=\"RemoteAddress\"      xs:type=\"string\"        readonly=\"true\"     other:internalnam");
		RSDString.append("e=\"remoteAddress\"              desc=\"Remote address of the object.\"  />");
		// Summary and IsSysAdmin continue the same readonly pattern; IsSysAdmin is the only
		// boolean column in this table.
		RSDString.append("    <attr name=\"Summary\"            xs:type=\"string\"        readonly=\"true\"     other:internalname=\"summary\"                    desc=\"Summary of the object.\"  />");
		RSDString.append("    <attr name=\"IsSysAdmin\"         xs:type=\"boolean\"       readonly=\"true\"     other:internalname=\"sysAdmin\"                   desc=\"Identifier whether object is system administered or not.\"  />");
		// This XML comment is stored inside the definition text. It marks the start of the three
		// columns that carry other:mirror="true" and accept only the "=" operator.
		RSDString.append("    <!-- Pseudo Columns -->");
		// SearchString is read-only, allows only "=", and is flagged with other:mirror. Its
		// internalname is a flat key, searchString, with no slash path.
		RSDString.append("    <attr name=\"SearchString\"       xs:type=\"string\"        readonly=\"true\"     other:internalname=\"searchString\"                           other:supportedoperators=\"=\"   other:mirror=\"true\"  desc=\"Text that is inserted by the user to search for a specific object.\"  />");
		// StartDate and EndDate differ from SearchString by adding other:timestamp="true" and a
		// datetime type. Otherwise they follow the same mirror and "=" pattern.
		RSDString.append("    <attr name=\"StartDate\"          xs:type=\"datetime\"      readonly=\"true\"     other:internalname=\"startDate\"      other:timestamp=\"true\"  other:supportedoperators=\"=\"   other:mirror=\"true\"  desc=\"Start date of the audit.\"  />");
		RSDString.append("    <attr name=\"EndDate\"            xs:type=\"datetime\"      readonly=\"true\"     other:internalname=\"endDate\"        other:timestamp=\"true\"  other:supportedoperators=\"=\"   other:mirror=\"true\"  desc=\"End date of the audit.\"  />");
		RSDString.append("  </rsb:info>");
		// Sets the repeatelementxpath attribute to /json/results. It sits outside rsb:info and
		// before the GET script, as it does in several other table definitions below.
		RSDString.append("  <rsb:set attr=\"repeatelementxpath\"     value=\"/json/results\" />");
		// GET script block. It calls the confluenceadoSelect operation and pushes whatever that
		// call yields. Most table definitions in this block end with this same four-element tail.
		RSDString.append("  <rsb:script method=\"GET\">");
		RSDString.append("    <rsb:call op=\"confluenceadoSelect\">");
		RSDString.append("      <rsb:push/>");
		RSDString.append("    </rsb:call>");
		RSDString.append("  </rsb:script>");
		RSDString.append("</rsb:script>");
		// toString returns a new String holding the current contents. The value stored in the map
		// is therefore independent of the builder that produced it.
		conflunce_definition = RSDString.toString();
		// Stored under AUDITRECORDS.RSD. The key is upper-case so it can match a lookup key after
		// getSchema upper-cases the requested name.
		conflunce_defs.put("AUDITRECORDS.RSD", conflunce_definition);
		// Empties the builder after its contents have been captured. The stored string is
		// unaffected because toString already produced a separate String.
		RSDString.delete(0, RSDString.length());

		
		// A fresh builder for the next definition, so the clear on the previous line is not what
		// keeps the two scripts apart.
		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Content table header, flagged other:isinternal="true" and stored under
		// CONTENTSINTERNAL.RSD rather than under its title. A lookup must use that file name, not
		// "Contents".
		RSDString.append(" <rsb:info title=\"Contents\" desc=\"Get information about a specific content.\" other:isinternal=\"true\">");
		// Id is both key="true" and filterable. It is tied to the cqlfilter name "content",
		// supports ordering, and lists the operators =, !=, IN and NOT IN.
		RSDString.append("    <attr name=\"Id\"                         xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/id\" key=\"true\"                      other:filterable=\"true\" other:cqlfilter=\"content\"       other:orderby=\"true\"    other:supportedoperators=\"=,!=,IN,NOT IN\"               desc=\"Id of the content.\"  />");
		RSDString.append("    <attr name=\"Type\"                       xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/type\"                               other:filterable=\"true\" other:cqlfilter=\"type\"          other:orderby=\"true\"    other:supportedoperators=\"=,!=,IN,NOT IN\"               desc=\"Type of the content.\"  />");
		// Title is the only column in this table whose operator list adds CONTAINS to =, !=, IN
		// and NOT IN.
		RSDString.append("    <attr name=\"Title\"                      xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/title\"                              other:filterable=\"true\" other:cqlfilter=\"title\"         other:orderby=\"true\"    other:supportedoperators=\"=,!=,CONTAINS,IN,NOT IN\"      desc=\"Title of the content.\"  />");
		// Status has only an internalname and a description: no filterable, cqlfilter, orderby or
		// operator list. It is readable but declares no filter support.
		RSDString.append("    <attr name=\"Status\"                     xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/status\"                                                                                                                                                                     desc=\"Status of the content.\"  />");
		// SpaceKey uses references="Spaces.Key". The Spaces table defined further down
		// (SPACES.RSD) declares Key as its key="true" column, and both use cqlfilter "space.key".
		// Keep these in step if either changes.
		RSDString.append("    <attr name=\"SpaceKey\"                   xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/space/key\"                          other:filterable=\"true\" other:cqlfilter=\"space.key\"  references=\"Spaces.Key\"    other:supportedoperators=\"=,!=,IN,NOT IN\"               desc=\"The key of the space that the content belongs to.\" />");
		// This element is split inside "filterable" across two appends. The words rejoin with no
		// gap because append adds no separator.
		RSDString.append("    <attr name=\"SpaceType\"                  xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/space/type\"                         other:fil");
		RSDString.append("terable=\"true\" other:cqlfilter=\"space.type\" references=\"Spaces.Type\"   other:supportedoperators=\"=,!=,IN,NOT IN\"               desc=\"The type of the space that the content belongs to.\" />");
		RSDString.append("    <attr name=\"Position\"                   xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/extensions/position\"                                                                                                                                                        desc=\"Position of the content.\"  />");
		RSDString.append("    <attr name=\"URL\"                        xs:type=\"string\"    readonly=\"true\" other:internalname=\"url\"                                                                                                                                                                                desc=\"URL of the content.\"  />");
		// Excerpt is filterable but has no cqlfilter or operator list. Instead it carries
		// values="indexed,highlight,none", the same three values the Spaces and both Users tables
		// declare for their Excerpt column.
		RSDString.append("    <attr name=\"Excerpt\"                    xs:type=\"string\"    readonly=\"true\" other:internalname=\"excerpt\"                                    other:filterable=\"true\" values=\"indexed,highlight,none\"                                                                                 desc=\"Excerpt of the content.\"  />");
		// The history columns from here on read nested paths under content/history. This one reads
		// the latest flag as a boolean.
		RSDString.append("    <attr name=\"IsLatest\"                   xs:type=\"boolean\"   readonly=\"true\" other:internalname=\"content/history/latest\"                                                                                                                                                             desc=\"Indicator if this is the latest version of the content.\"  />");
		RSDString.append("    <attr name=\"CreatedByUserName\"          xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/createdBy/username\"         other:filterable=\"true\" other:cqlfilter=\"creator\"       other:orderby=\"true\"    other:supportedoperators=\"=,!=,IN,NOT IN\"               desc=\"Username of the user who created the content.\"  />");
		// Split mid-word inside "history" across two appends. The rejoined internalname reads
		// content/history/createdBy/type.
		RSDString.append("    <attr name=\"CreatedByUserType\"          xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/histo");
		RSDString.append("ry/createdBy/type\"                                                                                                                                                     desc=\"Type of the user who created the content.\"  />");
		// CreatedDate and LastUpdatedDatetime (next line) list comparison operators (=, !=, >, >=,
		// <, <=) instead of IN lists. This matches their datetime type.
		RSDString.append("    <attr name=\"CreatedDate\"                xs:type=\"datetime\"  readonly=\"true\" other:internalname=\"content/history/createdDate\"                other:filterable=\"true\" other:cqlfilter=\"created\"       other:orderby=\"true\"    other:supportedoperators=\"=,!=,>,>=,<,<=\"               desc=\"Datetime for the creation of the content.\"  />");
		RSDString.append("    <attr name=\"LastUpdatedDatetime\"        xs:type=\"datetime\"  readonly=\"true\" other:internalname=\"content/history/lastUpdated/when\"           other:filterable=\"true\" other:cqlfilter=\"lastmodified\"  other:orderby=\"true\"    other:supportedoperators=\"=,!=,>,>=,<,<=\"               desc=\"Datetime of the last updated version of the content.\"  />");
		RSDString.append("    <attr name=\"LastUpdatedMessage\"         xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/lastUpdated/message\"                                                                                                                                                desc=\"Message of the last updated version.\"  />");
		// LastUpdatedNumber is declared integer. The PreviousVersionNumber column further down is
		// declared string, so the two version numbers have different declared types.
		RSDString.append("    <attr name=\"LastUpdatedNumber\"          xs:type=\"integer\"   readonly=\"true\" other:internalname=\"content/history/lastUpdated/number\"                                                                                                                                                 desc=\"Number of the last updated version.\"  />");
		RSDString.append("    <attr name=\"LastUpdatedUserName\"        xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/lastUpdated/by/username\"                                                                                                                                            desc=\"Username of the user who updated the latest version.\"  />");
		// The column name and its type attribute are split across two appends with only whitespace
		// between them. XML accepts any run of whitespace between attributes.
		RSDString.append("    <attr name=\"LastUpdatedUserType\"   ");
		RSDString.append("     xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/lastUpdated/by/type\"                                                                                                                                                desc=\"Type of the user who updated the latest version.\"  />");
		RSDString.append("    <attr name=\"LastUpdatedIsMinorEdit\"     xs:type=\"boolean\"   readonly=\"true\" other:internalname=\"content/history/lastUpdated/minorEdit\"                                                                                                                                              desc=\"Indicator if this version is a minor edit.\"  />");
		RSDString.append("    <attr name=\"LastUpdatedIsHidden\"        xs:type=\"boolean\"   readonly=\"true\" other:internalname=\"content/history/lastUpdated/hidden\"                                                                                                                                                 desc=\"Indicator if the last updated version is hidden or not.\"  />");
		RSDString.append("    <attr name=\"PreviousVersionUserName\"    xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/previousVersion/by/username\"                                                                                                                                        desc=\"Username of the user who updated the previous version.\"  />");
		RSDString.append("    <attr name=\"PreviousVersionUserType\"    xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/previousVersion/by/type\"                                                                                                                                            desc=\"Type of the user who updated the previous version.\"  />");
		// The description attribute of PreviousVersionDatetime begins on the next append. The
		// trailing spaces here plus the leading space there keep the attributes separated.
		RSDString.append("    <attr name=\"PreviousVersionDatetime\"    xs:type=\"datetime\"  readonly=\"true\" other:internalname=\"content/history/previousVersion/when\"                                                                                                                                              ");
		RSDString.append(" desc=\"Datetime when the previous version was edited.\"  />");
		RSDString.append("    <attr name=\"PreviousVersionMessage\"     xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/previousVersion/message\"                                                                                                                                            desc=\"Message for the previously edited version.\"  />");
		RSDString.append("    <attr name=\"PreviousVersionNumber\"      xs:type=\"string\"    readonly=\"true\" other:internalname=\"content/history/previousVersion/number\"                                                                                                                                             desc=\"Number of the previously edited version.\"  />");
		RSDString.append("    <attr name=\"PreviousVersionIsMinorEdit\" xs:type=\"boolean\"   readonly=\"true\" other:internalname=\"content/history/previousVersion/minorEdit\"                                                                                                                                          desc=\"Indicator if the previous version was a minor edit.\"  />");
		RSDString.append("    <attr name=\"PreviousVersionIsHidden\"    xs:type=\"boolean\"   readonly=\"true\" other:internalname=\"content/history/previousVersion/hidden\"                                                                                                                                             desc=\"Indicator if the previous version was hidden or not.\"  />");
		// CQL is declared as an input element rather than an attr, allows only "=", and uses the
		// internalname cql. The Spaces and both Users definitions repeat the same input.
		RSDString.append("    <input name=\"CQL\"                       xs:type=\"string\"    readonly=\"true\" other:internalname=\"cql\"    other:supportedoperators=\"=\"        desc=\"CQL (Confluence Query Language) allows you to build structured queries.\" />");
		RSDString.append("  </rsb:info>");
		RSDString.append("  <rsb:script method=\"GET\">");
		RSDString.append("    <rsb:call op=\"confluenceadoSelect\">");
		RSDString.append("      <rsb:push/>");
		RSDString.append("    </rsb:call>");
		RSDString.append("  </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as CONTENTSINTERNAL.RSD, matching the isinternal flag set in its header.
		conflunce_defs.put("CONTENTSINTERNAL.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());

		// This definition is written as a single + expression of string literals instead of
		// builder appends. The resulting text has the same shape as the built ones. It declares
		// ContentId as a required key, plus UserType and AccountId, for a table titled
		// Contributors.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Contributors\" desc=\"Get information about the users who have contributed to the content.\" other:isinternal=\"true\">    <attr name=\"ContentId\"  xs:type=\"string\"    " +
							   "readonly=\"true\" other:internalname=\"content/id\" key=\"true\" required=\"true\"  other:filterable=\"true\" other:cqlfilter=\"content\" other:orderby=\"true\"  other:supportedoperators=\"=,!=,IN,NOT IN\"    desc=\"This is the Id of the content that " +
							   "support labels. This can be referenced from Attachments.Id, Pages.Id, Comments.Id or Blogposts.Id.\"  />    <attr name=\"UserType\"   xs:type=\"string\"    readonly=\"true\" other:internalname=\"type\"                                                                                                         desc=\"Type of the contributor.\"  />    " +
							   "<attr name=\"AccountId\"  xs:type=\"string\"    readonly=\"true\" other:internalname=\"accountId\"                              other:filterable=\"true\" other:cqlfilter=\"contributor\" other:supportedoperators=\"=,!=,IN,NOT IN\"  desc=\"Unique account Id of the contributor.\"  />  </rsb:info>  <rsb:script method=\"GET\">    <rsb:call op=\"confluenceadoSelect\">      <rsb:push/>    </rsb:call>  </rsb:script></rsb:script>";
		// Stored as CONTRIBUTORSCLOUDINTERNAL.RSD. The next definition reuses the title
		// Contributors under a different file name, so titles are not unique across keys; only the
		// map key distinguishes them.
		conflunce_defs.put("CONTRIBUTORSCLOUDINTERNAL.RSD", conflunce_definition);


		// Same layout and first two columns as the previous Contributors definition. The third
		// column is UserName (internalname username) instead of AccountId, and it keeps the same
		// cqlfilter "contributor" and operator list.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Contributors\" desc=\"Get information about the users who have contributed to the content.\" other:isinternal=\"true\">    <attr name=\"ContentId\"  xs:type=\"string\"    " +
		"readonly=\"true\" other:internalname=\"content/id\" key=\"true\" required=\"true\"  other:filterable=\"true\" other:cqlfilter=\"content\" other:orderby=\"true\"  other:supportedoperators=\"=,!=,IN,NOT IN\"    desc=\"This is the Id of the content that " +
		"support labels. This can be referenced from Attachments.Id, Pages.Id, Comments.Id or Blogposts.Id.\"  />    <attr name=\"UserType\"   xs:type=\"string\"    readonly=\"true\" other:internalname=\"type\"                                                                                                         desc=\"Type of the contributor.\"  />    " +
		"<attr name=\"UserName\"   xs:type=\"string\"    readonly=\"true\" other:internalname=\"username\"                               other:filterable=\"true\" other:cqlfilter=\"contributor\" other:supportedoperators=\"=,!=,IN,NOT IN\"    desc=\"Unique user key of the contributor.\"  />  </rsb:info>  <rsb:script method=\"GET\">    <rsb:call op=\"confluenceadoSelect\">      <rsb:push/>    </rsb:call>  </rsb:script></rsb:script>";
		// Stored as CONTRIBUTORSSERVERINTERNAL.RSD. Together with the cloud variant, the map holds
		// two Contributors scripts that differ only in their identifying user column.
		conflunce_defs.put("CONTRIBUTORSSERVERINTERNAL.RSD", conflunce_definition);


		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Group membership table header. Unlike the internal tables above, it sets no
		// other:isinternal flag.
		RSDString.append(" <rsb:info title=\"GroupMembers\" desc=\"Get users of a specific group.\"> ");
		RSDString.append("   <attr name=\"AccountId\"                  xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"accountId\"                                                                                                       desc=\"Account Id of the user.\"  /> ");
		RSDString.append("   <attr name=\"AccountType\"                xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"accountType\"                                                                                                     desc=\"Account Type of the user.\"  /> ");
		RSDString.append("   <attr name=\"DisplayName\"                xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"displayName\"                                                                                                     desc=\"Display name of the user.\"  /> ");
		RSDString.append("   <attr name=\"Email\"                      xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"email\"                                                                                                           desc=\"Email address of the user.\"  /> ");
		RSDString.append("   <attr name=\"PublicName\"                 xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"publicName\"                                                                                                      desc=\"Public name or nickname of the user.\"  /> ");
		RSDString.append("   <attr name=\"ProfilePicturePath\"         xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"profilePicture/path\"                                                                                             desc=\"Path of the profile picture of the user.\"  /> ");
		// Split inside "internalname" across two appends. ProfilePictureWidth and
		// ProfilePictureHeight are declared xs:type int, while other tables use integer for
		// similar width and height columns.
		RSDString.append("   <attr name=\"ProfilePictureWidth\"        xs:type=\"int\"           readonly=\"true\"                        other:in");
		RSDString.append("ternalname=\"profilePicture/width\"                                                                                            desc=\"Width of the profile picture of the user.\"  /> ");
		RSDString.append("   <attr name=\"ProfilePictureHeight\"       xs:type=\"int\"           readonly=\"true\"                        other:internalname=\"profilePicture/height\"                                                                                           desc=\"Height of the profile picture of the user.\"  /> ");
		RSDString.append("   <attr name=\"ProfilePictureIsDefault\"    xs:type=\"boolean\"       readonly=\"true\"                        other:internalname=\"profilePicture/isDefault\"                                                                                        desc=\"If isDefault of the profile picture of the user.\"  /> ");
		// Operations uses other:aggregate="/operations" alongside its internalname. It is the only
		// column in this table with an aggregate attribute.
		RSDString.append("   <attr name=\"Operations\"                 xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"operations\"                  other:aggregate=\"/operations\"                                                       desc=\"An operation and the target entity that it applies to\"  /> ");
		RSDString.append("   <attr name=\"Type\"                       xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"type\"                                                                                                            desc=\"Type of the user.\"  /> ");
		// Name is the table's single input. It allows only "=" and references Groups.name,
		// pointing at the Name column of the GROUPS.RSD definition stored right after this one.
		RSDString.append("   <input name=\"Name\"                      xs:type=\"string\"        readonly=\"true\"                        other:internalname=\"name\"               other:filterable=\"true\"      other:supportedoperators=\"=\"    references=\"Groups.name\"        desc=\"Name of the Group to which these members belong to\"/> ");
		RSDString.append(" </rsb:info> ");
		// Elements in this definition end with a trailing space, as in the other builder-made
		// scripts from here on. That whitespace sits between tags and does not change the XML
		// structure.
		RSDString.append(" <rsb:set attr=\"repeatelementxpath\"        value=\"/json/results\" /> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		conflunce_defs.put("GROUPMEMBERS.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());


		// Groups definition. Both Id and Name are key="true"; Id allows only "=", while Name
		// allows "=" and IN. It is the only definition here that sets both
		// repeatelementxpathsingle (/json) and repeatelementxpath (/json/results).
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Groups\" desc=\"Get information about a specific group.\">    <attr name=\"Id\"    xs:type=\"string\"    " +
		"readonly=\"true\" other:internalname=\"id\"     key=\"true\"     other:filterable=\"true\"    other:supportedoperators=\"=\"      desc=\"Id of the group.\"  />    <attr name=\"Name\"  xs:type=\"string\"    readonly=\"true\" other:internalname=\"name\"   key=\"true\"     other:filterable=\"true\"    other:supportedoperators=\"=,IN\"" +
		"   desc=\"Name of the group.\"  />    <attr name=\"Type\"  xs:type=\"string\"    readonly=\"true\" other:internalname=\"type\"                                                                               desc=\"Type of the group.\"  />  </rsb:info>  <rsb:set attr=\"repeatelementxpathsingle\"  value=\"/json\" />  <rsb:set attr=\"repeatelementxpath\"" +
		"        value=\"/json/results\" />  <rsb:script method=\"GET\">    <rsb:call op=\"confluenceadoSelect\">      <rsb:push/>    </rsb:call>  </rsb:script></rsb:script>";
		// Stored as GROUPS.RSD, the table that the GroupMembers Name input references.
		conflunce_defs.put("GROUPS.RSD", conflunce_definition);

		// Labels table, flagged other:issearch. ContentId is required and key. LabelName adds
		// other:forceexecmodel="true" next to its label cqlfilter. After rsb:info it sets
		// subrepeatelement to a labels path under content metadata and expansion to
		// content.metadata.labels.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Labels\" desc=\"Get information about the labels that a specific content has.\" other:issearch=\"true\">    <attr name=\"ContentId\"      xs:type=\"string\"    " +
		"readonly=\"true\" other:internalname=\"content/id\" key=\"true\"  required=\"true\"   other:filterable=\"true\" other:cqlfilter=\"content\" other:orderby=\"true\"      other:supportedoperators=\"=,!=,IN,NOT IN\""+
		"   desc=\"This is the Id of the content that support labels. This can be referenced from Attachments.Id, Pages.Id, or Blogposts.Id.\"  />    <attr name=\"LabelId\"        xs:type=\"string\"    " +
		"readonly=\"true\" other:internalname=\"id\"                                                                                                                                                               desc=\"Id of the label.\"  />    <attr name=\"LabelName\"      xs:type=\"string\"    readonly=\"true\" other:internalname=\"name\"                                     " +
		"other:filterable=\"true\" other:cqlfilter=\"label\" other:forceexecmodel=\"true\" other:supportedoperators=\"=,!=,IN,NOT IN\"   " + "desc=\"Name of the label.\"  />    "+
		"<attr name=\"LabelPrefix\"    xs:type=\"string\"    readonly=\"true\" other:internalname=\"prefix\"                                                                                                                                                           desc=\"Prefix of the label.\"  />  </rsb:info>  <rsb:set attr=\"repeatelementxpath\"        value=\"/json/results\" />  " +
		"<rsb:set attr=\"subrepeatelement\"          value=\"/content/metadata/labels/results\" />  <rsb:set attr=\"expansion\"                 value=\"content.metadata.labels\" />  <rsb:script method=\"GET\">    <rsb:call op=\"confluenceadoSelect\">      <rsb:push/>" +
		"    </rsb:call>  </rsb:script></rsb:script>";
		// Stored as LABELS.RSD. The key is upper-case, like every other key in this block.
		conflunce_defs.put("LABELS.RSD", conflunce_definition);


		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Page hierarchy table whose header sets other:isLimitOffsetSupported="false".
		// PAGECHILDRENS.RSD, PAGECOMMENTS.RSD and PAGECONTENTS.RSD below share the same header
		// flag and most of the same columns.
		RSDString.append(" <rsb:info title=\"PageAncestors\" desc=\"To look at a page hierarchy including who is the parent page.\" other:isLimitOffsetSupported=\"false\"> ");
		// Id is the table's key column and maps to the flat id field of each ancestor record.
		RSDString.append("   <attr name=\"Id\"                              xs:type=\"string\"    readonly=\"true\"  key=\"true\"  other:internalname=\"id\"                              desc=\"The Id of the PageAncestors.\"/> ");
		// ExpandableAncestors and ExpandableChildren use other:aggregate instead of
		// other:internalname, unlike the other _expandable columns in this table. The same split
		// appears in the children, comments and contents tables.
		RSDString.append("   <attr name=\"ExpandableAncestors\"             xs:type=\"string\"    readonly=\"true\"              other:aggregate=\"_expandable/ancestors\"              desc=\"The ExpandableAncestors of the PageAncestors.\"   /> ");
		RSDString.append("   <attr name=\"ExpandableBody\"                  xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/body\"                desc=\"The ExpandableBody of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableChildren\"              xs:type=\"string\"    readonly=\"true\"              other:aggregate=\"_expandable/children\"               desc=\"The ExpandableChildren of the PageAncestors.\" /> ");
		RSDString.append("   <attr name=\"ExpandableChildTypes\"            xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/childTypes\"          desc=\"The ExpandableChildTypes of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableContainer\"             xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/container\"           desc=\"The ExpandableContainer of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableDescendants\"           xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/descendants\"         desc=\"The ExpandableDescendants of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableHistory\"               xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/history\"             desc=\"The ExpandableHistory of the PageAncestors.\"/> ");
		// The value "true" is split across two appends here. Rejoined, the attribute reads
		// readonly="true".
		RSDString.append("   <attr name=\"ExpandableMetadata\"              xs:type=\"string\"    readonly=\"tru");
		RSDString.append("e\"              other:internalname=\"_expandable/metadata\"            desc=\"The ExpandableMetadata of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableOperations\"            xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/operations\"          desc=\"The ExpandableOperations of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableRestrictions\"          xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/restrictions\"        desc=\"The ExpandableRestrictions of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableSchedulePublishDate\"   xs:type=\"datetime\"  readonly=\"true\"              other:internalname=\"_expandable/schedulePublishDate\" desc=\"The ExpandableSchedulePublishDate of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableSpace\"                 xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/space\"               desc=\"The ExpandableSpace of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExpandableVersion\"               xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/version\"             desc=\"The ExpandableVersion of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"LinksEditui\"                     xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/editui\"                   desc=\"The LinksEditui of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"LinksSelf\"                       xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/self\"                     desc=\"The LinksSelf of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"LinksTinyui\"                     xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/tinyui\"                   desc=\"The LinksTinyui of the PageAncestors.\"/> ");
		// The description text is split across two appends. Rejoined, it reads "The LinksWebui of
		// the PageAncestors."
		RSDString.append("   <attr name=\"LinksWebui\"                      xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/webui\"                    desc=\"The L");
		RSDString.append("inksWebui of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"ExtensionsPosition\"              xs:type=\"string\"    readonly=\"true\"              other:internalname=\"extensions/position\"             desc=\"The ExtensionsPosition of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"Status\"                          xs:type=\"string\"    readonly=\"true\"              other:internalname=\"status\"                          desc=\"The Status of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"Title\"                           xs:type=\"string\"    readonly=\"true\"              other:internalname=\"title\"                           desc=\"The Title of the PageAncestors.\"/> ");
		RSDString.append("   <attr name=\"Type\"                            xs:type=\"string\"    readonly=\"true\"              other:internalname=\"type\"                            desc=\"The Type of the PageAncestors.\"/> ");
		// PageId is the column marked required and mirror, with operators = and IN and
		// references="Pages.Id". It declares no internalname, so unlike the other columns it names
		// no field to read from the response.
		RSDString.append("   <attr name=\"PageId\"                          xs:type=\"string\"    readonly=\"true\" required=\"true\" other:mirror=\"true\" other:supportedoperators=\"=,IN\"  desc=\"Pseudo column: The Id of the page.\"  references=\"Pages.Id\"/> ");
		RSDString.append(" </rsb:info> ");
		// Sets the repeat path to /json/ancestors/ with a trailing slash, and sets expansion to
		// ancestors. The children table below pairs a different path with expansion children.page.
		RSDString.append(" <rsb:set attr=\"repeatelementxpath\"     value=\"/json/ancestors/\" /> ");
		RSDString.append(" <rsb:set attr=\"expansion\"                 value=\"ancestors\" /> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as PAGEANCESTORS.RSD.
		conflunce_defs.put("PAGEANCESTORS.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());


		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Children counterpart of the ancestors table, with the same columns and PageId pseudo
		// column. The differences are the repeat path, the expansion value, and ExtensionsPosition
		// declared integer instead of string.
		RSDString.append(" <rsb:info title=\"PageChildrens\" desc=\"To look at a page hierarchy including who is the child page.\" other:isLimitOffsetSupported=\"false\"> ");
		RSDString.append("   <attr name=\"Id\"                              xs:type=\"string\"    readonly=\"true\"  key=\"true\"   other:internalname=\"id\"                                 desc=\"The Id of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableAncestors\"             xs:type=\"string\"    readonly=\"true\"               other:aggregate=\"_expandable/ancestors\"                 desc=\"The ExpandableAncestors of the PageChildrens.\"   /> ");
		RSDString.append("   <attr name=\"ExpandableBody\"                  xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/body\"                   desc=\"The ExpandableBody of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableChildren\"              xs:type=\"string\"    readonly=\"true\"               other:aggregate=\"_expandable/children\"                  desc=\"The ExpandableChildren of the PageChildrens.\"    /> ");
		RSDString.append("   <attr name=\"ExpandableChildTypes\"            xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/childTypes\"             desc=\"The ExpandableChildTypes of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableContainer\"             xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/container\"              desc=\"The ExpandableContainer of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableDescendants\"           xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/descendants\"            desc=\"The ExpandableDescendants of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableHistory\"               xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/history\"                desc=\"The ExpandableHistory of the PageChildrens.\"/> ");
		// Split right after "xs" across two appends. The rejoined attribute reads
		// xs:type="string".
		RSDString.append("   <attr name=\"ExpandableMetadata\"              xs");
		RSDString.append(":type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/metadata\"               desc=\"The ExpandableMetadata of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableOperations\"            xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/operations\"             desc=\"The ExpandableOperations of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableRestrictions\"          xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/restrictions\"           desc=\"The ExpandableRestrictions of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableSchedulePublishDate\"   xs:type=\"datetime\"  readonly=\"true\"               other:internalname=\"_expandable/schedulePublishDate\"    desc=\"The ExpandableSchedulePublishDate of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableSpace\"                 xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/space\"                  desc=\"The ExpandableSpace of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"ExpandableVersion\"               xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_expandable/version\"                desc=\"The ExpandableVersion of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"LinksEditui\"                     xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_links/editui\"                      desc=\"The LinksEditui of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"LinksSelf\"                       xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_links/self\"                        desc=\"The LinksSelf of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"LinksTinyui\"                     xs:type=\"string\"    readonly=\"true\"               other:internalname=\"_links/tinyui\"                      desc=\"The LinksTinyui of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"LinksWebui\"                      xs:type=\"string\"    readonly=\"true\"           ");
		RSDString.append("    other:internalname=\"_links/webui\"                       desc=\"The LinksWebui of the PageChildrens.\"/> ");
		// ExtensionsPosition is declared integer here, while the ancestors and page-content tables
		// declare the same internalname as string.
		RSDString.append("   <attr name=\"ExtensionsPosition\"              xs:type=\"integer\"   readonly=\"true\"               other:internalname=\"extensions/position\"                desc=\"The ExtensionsPosition of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"Status\"                          xs:type=\"string\"    readonly=\"true\"               other:internalname=\"status\"                             desc=\"The Status of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"Title\"                           xs:type=\"string\"    readonly=\"true\"               other:internalname=\"title\"                              desc=\"The Title of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"Type\"                            xs:type=\"string\"    readonly=\"true\"               other:internalname=\"type\"                               desc=\"The Type of the PageChildrens.\"/> ");
		RSDString.append("   <attr name=\"PageId\"                          xs:type=\"string\"    readonly=\"true\"    required=\"true\" other:mirror=\"true\"  other:supportedoperators=\"=,IN\"  desc=\"Pseudo column: The Id of the page.\"    references=\"Pages.Id\"/> ");
		RSDString.append(" </rsb:info> ");
		// Repeat path /json/children/page/results/ goes one level deeper than the ancestors path.
		// Expansion children.page on the next line sets the matching nested expansion value.
		RSDString.append(" <rsb:set attr=\"repeatelementxpath\"     value=\"/json/children/page/results/\" /> ");
		RSDString.append(" <rsb:set attr=\"expansion\"              value=\"children.page\" /> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as PAGECHILDRENS.RSD. The key keeps the plural spelling used in the table title.
		conflunce_defs.put("PAGECHILDRENS.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());


		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Comments-on-a-page table. It keeps the Id key, the PageId pseudo column and the
		// limit/offset flag of the hierarchy tables, and adds columns for the body/view and
		// extensions sub-objects.
		RSDString.append(" <rsb:info title=\"PageComments\" desc=\"Get comments specific to a page.\" other:isLimitOffsetSupported=\"false\"> ");
		RSDString.append("   <attr name=\"Id\"                                     xs:type=\"string\"  readonly=\"true\"   key=\"true\"  other:internalname=\"id\"                                                                                desc=\"The Id of the comments mentioned in the Page.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableAncestors\"                    xs:type=\"string\"  readonly=\"true\"               other:aggregate=\"_expandable/ancestors\"                                                                desc=\"The ExpandableAncestors of the page comments.\"  /> ");
		// The escaped tab characters sit between attributes inside the tag. XML treats them as
		// whitespace, like the spaces around them.
		RSDString.append("   <attr name=\"ExpandableChildren\"                     xs:type=\"string\"  readonly=\"true\"               other:aggregate=\"_expandable/children\"                       \t\t\t\t\t       desc=\"The ExpandableChildren of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableContainer\"                    xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/container\"                                                             desc=\"The ExpandableContainer of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableDescendants\"                  xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/descendants\"                                                           desc=\"The ExpandableDescendants of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableHistory\"                      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/history\"                                                               desc=\"The ExpandableHistory of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableMetadata\"                     xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/metadata\"                                                           ");
		RSDString.append("   desc=\"The ExpandableMetadata of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableOperations\"                   xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/operations\"                                                            desc=\"The ExpandableOperations of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableRestrictions\"                 xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/restrictions\"                                                          desc=\"The ExpandableRestrictions of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableSpace\"                        xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/space\"                                                                 desc=\"The ExpandableSpace of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableVersion\"                      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_expandable/version\"                                                               desc=\"The ExpandableVersion of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"LinksSelf\"                              xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_links/self\"                                                                       desc=\"The LinksSelf of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"LinksWebui\"                             xs:type=\"string\"  readonly=\"true\"               other:internalname=\"_links/webui\"                                                                      desc=\"The LinksWebui of the page comments.\"  /> ");
		// The Body... columns map several levels of nesting, for example body/view/value for the
		// rendered body. They match expansion body.view, set after rsb:info.
		RSDString.append("   <attr name=\"BodyExpandableAnonymousExportView\"      xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/_expandable/anonymous_export_view\"                                            desc=\"The BodyExpandableAnonymousExportView of the page comments.\"  /> ");
		// The column name BodyExpandableEditor is split across two appends and rejoins with no
		// gap.
		RSDString.append("   <attr name=\"BodyExpandableEdito");
		RSDString.append("r\"                   xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/_expandable/editor\"                                                           desc=\"The BodyExpandableEditor of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableExportView\"               xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/_expandable/export_view\"                                                      desc=\"The BodyExpandableExportView of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableStorage\"                  xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/_expandable/storage\"                                                          desc=\"The BodyExpandableStorage of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableStyledView\"               xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/_expandable/styled_view\"                                                      desc=\"The BodyExpandableStyledView of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"BodyViewExpandableContent\"              xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/view/_expandable/content\"                                                     desc=\"The BodyViewExpandableContent of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"BodyViewExpandableWebresource\"          xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/view/_expandable/webresource\"                                                 desc=\"The BodyViewExpandableWebresource of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"BodyViewRepresentation\"                 xs:type=\"string\"  readonly=\"true\"               other:internalname=\"body/view/representation\"                                                          desc=\"The BodyViewRepresentation of the page comments.\"  /> ");
		// The value "true" of readonly is split after its first letters and completed by the next
		// append.
		RSDString.append("   <attr name=\"BodyViewValue\"                          xs:type=\"string\"  readonly=\"true");
		RSDString.append("\"               other:internalname=\"body/view/value\"                                                                   desc=\"The BodyViewValue of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExtensionsExpandableResolution\"         xs:type=\"string\"  readonly=\"true\"               other:internalname=\"extensions/_expandable/resolution\"                                                 desc=\"The ExtensionsExpandableResolution of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"ExtensionsLocation\"                     xs:type=\"string\"  readonly=\"true\"               other:internalname=\"extensions/location\"                                                               desc=\"The ExtensionsLocation of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"Status\"                                 xs:type=\"string\"  readonly=\"true\"               other:internalname=\"status\"                                                                            desc=\"The Status of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"Title\"                                  xs:type=\"string\"  readonly=\"true\"               other:internalname=\"title\"                                                                             desc=\"The Title of the page comments.\"  /> ");
		RSDString.append("   <attr name=\"Type\"                                   xs:type=\"string\"  readonly=\"true\"               other:internalname=\"type\"                                                                              desc=\"The Type of the page comments.\"  /> ");
		// PageId again is required, a mirror column, limited to = and IN, and a reference to
		// Pages.Id. It is the same pseudo column used by the ancestors and children tables.
		RSDString.append("   <attr name=\"PageId\"                                 xs:type=\"string\"  readonly=\"true\"      required=\"true\"           other:mirror=\"true\"          other:supportedoperators=\"=,IN\"                             desc=\"Pseudo column: The Id of the page.\"      references=\"Pages.Id\"/> ");
		RSDString.append(" </rsb:info> ");
		// Besides repeatelementxpath and expansion, this is the only definition that sets a depth
		// attribute. Its value is the literal text depth=all.
		RSDString.append(" <rsb:set attr=\"repeatelementxpath\"     value=\"/json/results\" /> ");
		RSDString.append(" <rsb:set attr=\"expansion\"              value=\"body.view\" /> ");
		RSDString.append(" <rsb:set attr=\"depth\"                  value=\"depth=all\" /> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as PAGECOMMENTS.RSD.
		conflunce_defs.put("PAGECOMMENTS.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());


		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Single-page content table with the same limit/offset flag. Its columns cover
		// _expandable, _links, body/_expandable and body/storage fields of one page.
		RSDString.append(" <rsb:info title=\"PageContents\" desc=\"Get content from the page.\" other:isLimitOffsetSupported=\"false\"> ");
		RSDString.append("   <attr name=\"Id\"                                     xs:type=\"string\"    readonly=\"true\"  key=\"true\"  other:internalname=\"id\"                                                                                   desc=\"The Id of the page content.\"   /> ");
		RSDString.append("   <attr name=\"ExpandableAncestors\"                    xs:type=\"string\"    readonly=\"true\"              other:aggregate=\"_expandable/ancestors\"                                                                   desc=\"The ExpandableAncestors of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableChildren\"                     xs:type=\"string\"    readonly=\"true\"              other:aggregate=\"_expandable/children\"                                                                    desc=\"The ExpandableChildren of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableChildTypes\"                   xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/childTypes\"                                                               desc=\"The ExpandableChildTypes of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableContainer\"                    xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/container\"                                                                desc=\"The ExpandableContainer of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableDescendants\"                  xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/descendants\"                                                              desc=\"The ExpandableDescendants of the page content.\"  /> ");
		// The description of ExpandableHistory begins in the next append after a long run of
		// spaces. The spaces only pad the element.
		RSDString.append("   <attr name=\"ExpandableHistory\"                      xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/history\"                              ");
		RSDString.append("                                    desc=\"The ExpandableHistory of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableMetadata\"                     xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/metadata\"                                                                 desc=\"The ExpandableMetadata of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableOperations\"                   xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/operations\"                                                               desc=\"The ExpandableOperations of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableRestrictions\"                 xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/restrictions\"                                                             desc=\"The ExpandableRestrictions of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableSchedulePublishDate\"          xs:type=\"datetime\"  readonly=\"true\"              other:internalname=\"_expandable/schedulePublishDate\"                                                      desc=\"The ExpandableSchedulePublishDate of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableSpace\"                        xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/space\"                                                                    desc=\"The ExpandableSpace of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExpandableVersion\"                      xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_expandable/version\"                                                                  desc=\"The ExpandableVersion of the page content.\"  /> ");
		// The description of LinksBase is split across two appends and reads "The LinksBase of the
		// page content." once joined.
		RSDString.append("   <attr name=\"LinksBase\"                              xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/base\"                                                                          desc=\"The LinksBase of the");
		RSDString.append(" page content.\"  /> ");
		RSDString.append("   <attr name=\"LinksCollection\"                        xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/collection\"                                                                    desc=\"The LinksCollection of the page content.\"  /> ");
		RSDString.append("   <attr name=\"LinksContext\"                           xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/context\"                                                                       desc=\"The LinksContext of the page content.\"  /> ");
		RSDString.append("   <attr name=\"LinksEditui\"                            xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/editui\"                                                                        desc=\"The LinksEditui of the page content.\"  /> ");
		RSDString.append("   <attr name=\"LinksSelf\"                              xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/self\"                                                                          desc=\"The LinksSelf of the page content.\"  /> ");
		RSDString.append("   <attr name=\"LinksTinyui\"                            xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/tinyui\"                                                                        desc=\"The LinksTinyui of the page content.\"  /> ");
		RSDString.append("   <attr name=\"LinksWebui\"                             xs:type=\"string\"    readonly=\"true\"              other:internalname=\"_links/webui\"                                                                         desc=\"The LinksWebui of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableAnonymousExportView\"      xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/_expandable/anonymous_export_view\"                                               desc=\"The BodyExpandableAnonymousExportView of the page content.\"  /> ");
		// The readonly attribute of BodyExpandableAtlasDocFormat starts on the next append. The
		// trailing spaces here keep it apart from xs:type.
		RSDString.append("   <attr name=\"BodyExpandableAtlasDocFormat\"           xs:type=\"string\"    ");
		RSDString.append("readonly=\"true\"              other:internalname=\"body/_expandable/atlas_doc_format\"                                                    desc=\"The BodyExpandableAtlasDocFormat of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableDynamic\"                  xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/_expandable/dynamic\"                                                             desc=\"The BodyExpandableDynamic of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableEditor\"                   xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/_expandable/editor\"                                                              desc=\"The BodyExpandableEditor of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableEditor2\"                  xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/_expandable/editor2\"                                                             desc=\"The BodyExpandableEditor2 of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableExportView\"               xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/_expandable/export_view\"                                                         desc=\"The BodyExpandableExportView of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableStyledView\"               xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/_expandable/styled_view\"                                                         desc=\"The BodyExpandableStyledView of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyExpandableView\"                     xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/_expandable/view\"                                                                desc=\"The BodyExpandableView of the page content.\"  /> ");
		// Split inside "internalname"; rejoined, the attribute maps to
		// body/storage/_expandable/content.
		RSDString.append("   <attr name=\"BodyStorageExpandableContent\"           xs:type=\"string\"    readonly=\"true\"              other:internal");
		RSDString.append("name=\"body/storage/_expandable/content\"                                                     desc=\"The BodyStorageExpandableContent of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyStorageEmbeddedContent\"             xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/storage/embeddedContent\"                                                         desc=\"The BodyStorageEmbeddedContent of the page content.\"  /> ");
		RSDString.append("   <attr name=\"BodyStorageRepresentation\"              xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/storage/representation\"                                                          desc=\"The BodyStorageRepresentation of the page content.\"  /> ");
		// BodyStorageValue maps body/storage/value, the stored page body. It pairs with expansion
		// body.storage set below.
		RSDString.append("   <attr name=\"BodyStorageValue\"                       xs:type=\"string\"    readonly=\"true\"              other:internalname=\"body/storage/value\"                                                                   desc=\"The BodyStorageValue of the page content.\"  /> ");
		RSDString.append("   <attr name=\"ExtensionsPosition\"                     xs:type=\"string\"    readonly=\"true\"              other:internalname=\"extensions/position\"                                                                  desc=\"The ExtensionsPosition of the page content.\"  /> ");
		RSDString.append("   <attr name=\"Status\"                                 xs:type=\"string\"    readonly=\"true\"              other:internalname=\"status\"                                                                               desc=\"The Status of the page content.\"  /> ");
		RSDString.append("   <attr name=\"Title\"                                  xs:type=\"string\"    readonly=\"true\"              other:internalname=\"title\"                                                                                desc=\"The Title of the page content.\"  /> ");
		RSDString.append("   <attr name=\"Type\"                                   xs:type=\"string\"    readonly=\"true\"              other:internalname=\"type\"                                                                ");
		RSDString.append("                 desc=\"The Type of the page content.\"  /> ");
		RSDString.append("   <attr name=\"PageId\"                                 xs:type=\"string\"    readonly=\"true\"         required=\"true\"             other:mirror=\"true\"                  other:supportedoperators=\"=,IN\"               desc=\"Pseudo column: The Id of the page.\"      references=\"Pages.Id\"/> ");
		RSDString.append(" </rsb:info> ");
		// Repeat path /json/ names the top-level object itself rather than a results array.
		// ViewersAnalytics and ViewsAnalytics further down set the same path.
		RSDString.append(" <rsb:set attr=\"repeatelementxpath\"     value=\"/json/\" /> ");
		RSDString.append(" <rsb:set attr=\"expansion\"              value=\"body.storage\" /> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as PAGECONTENTS.RSD.
		conflunce_defs.put("PAGECONTENTS.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());


		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Spaces table, flagged other:issearch like the Labels table, without the internal flag.
		// Its Key column is the target of the SpaceKey reference in the content table.
		RSDString.append(" <rsb:info title=\"Spaces\" desc=\"Returns information about a number of spaces.\" other:issearch=\"true\"> ");
		RSDString.append("   <attr name=\"Id\"             xs:type=\"string\"    readonly=\"true\" other:internalname=\"space/id\"                                                                                                                                           desc=\"Id of the space.\"  /> ");
		// Key is the only key="true" column here. Its cqlfilter space.key and operator set match
		// the SpaceKey column of CONTENTSINTERNAL.RSD.
		RSDString.append("   <attr name=\"Key\"            xs:type=\"string\"    readonly=\"true\" other:internalname=\"space/key\"  key=\"true\"  other:filterable=\"true\"                         other:cqlfilter=\"space.key\"     other:supportedoperators=\"=,!=,IN,NOT IN\"   desc=\"Unique key of the space.\"  /> ");
		// Name filters through cqlfilter space.title and allows only = and CONTAINS.
		RSDString.append("   <attr name=\"Name\"           xs:type=\"string\"    readonly=\"true\" other:internalname=\"space/name\"             other:filterable=\"true\"                         other:cqlfilter=\"space.title\"   other:supportedoperators=\"=,CONTAINS\"       desc=\"Name of the space.\"  /> ");
		RSDString.append("   <attr name=\"IconPath\"       xs:type=\"string\"    readonly=\"true\" other:internalname=\"space/icon/path\"                                                                                                                                    desc=\"Path of the space icon.\"  /> ");
		RSDString.append("   <attr name=\"IconWidth\"      xs:type=\"integer\"   readonly=\"true\" other:internalname=\"space/icon/width\"                                                                                                                                   desc=\"Width of the space icon.\"  /> ");
		RSDString.append("   <attr name=\"IconHeight\"     xs:type=\"integer\"   readonly=\"true\" other:internalname=\"space/icon/height\"                                                                                                                                  desc=\"Height of the space icon.\"  /> ");
		// IsIconDefault's description lies on the next append after a run of padding spaces.
		// Joined, the element stays well-formed.
		RSDString.append("   <attr name=\"IsIconDefault\"  xs:type=\"boolean\"   readonly=\"true\" other:internalname=\"space/icon/isDefault\"                          ");
		RSDString.append("                                                                                                     desc=\"Indicator if the icon is default.\"  /> ");
		// Unlike the Excerpt column of the content table, this one also lists
		// other:supportedoperators "=".
		RSDString.append("   <attr name=\"Excerpt\"        xs:type=\"string\"    readonly=\"true\" other:internalname=\"excerpt\"                other:filterable=\"true\"   values=\"indexed,highlight,none\"                       other:supportedoperators=\"=\"                desc=\"Excerpt of the space.\"  /> ");
		RSDString.append("   <attr name=\"Type\"           xs:type=\"string\"    readonly=\"true\" other:internalname=\"space/type\"             other:filterable=\"true\"                         other:cqlfilter=\"space.type\"    other:supportedoperators=\"=,!=,IN,NOT IN\"   desc=\"Type of the space.\"  /> ");
		RSDString.append("   <attr name=\"Url\"            xs:type=\"string\"    readonly=\"true\" other:internalname=\"url\"                                                                                                                                                desc=\"Url of the space.\"  /> ");
		RSDString.append("   <attr name=\"LastModified\"   xs:type=\"datetime\"  readonly=\"true\" other:internalname=\"lastModified\"                                                                                                                                       desc=\"Last modified datetime.\"  /> ");
		RSDString.append("   <input name=\"CQL\"           xs:type=\"string\"    readonly=\"true\" other:internalname=\"cql\"    other:supportedoperators=\"=\"    desc=\"CQL (Confluence Query Language) allows you to build structured queries.\" /> ");
		RSDString.append(" </rsb:info> ");
		RSDString.append(" <rsb:set attr=\"repeatelementxpath\"        value=\"/json/results\" /> ");
		// The expansion value names two fields separated by a comma, space.description and
		// space.icon. The icon columns above read paths under space/icon.
		RSDString.append(" <rsb:set attr=\"expansion\"                 value=\"space.description,space.icon\" /> ");
		// Sets a cqltype attribute with the literal value type=space. No other definition in this
		// block sets cqltype.
		RSDString.append(" <rsb:set attr=\"cqltype\"                   value=\"type=space\" /> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as SPACES.RSD.
		conflunce_defs.put("SPACES.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());



		// Connection-test system table. It has an empty rsb:info and no GET script: it calls
		// confluenceadoTestConnection with out="toout" and pushes that named item. Its info
		// element uses a description attribute where the data tables use desc.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\">  </rsb:info>  <rsb:call op=\"confluenceadoTestConnection\" out=\"toout\">    <rsb:push item=\"toout\"/>  </rsb:call></rsb:script>";
		conflunce_defs.put("SYS_CONNECT.RSD", conflunce_definition);


		// Generic data system table. It declares a wildcard input "*" and a required Table input,
		// and pushes confluenceadoSelect directly with input="_input" instead of nesting rsb:call.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the specified table. Normally you do not use this table directly. \">    <input name=\"*\"                desc=\"Input varies depending on the table.\" />    <input name=\"Table\"            desc=\"The name of the table.\" required=\"true\" />  </rsb:info>  <rsb:script method=\"GET\">    <rsb:push op=\"confluenceadoSelect\" input=\"_input\"/>  </rsb:script></rsb:script>";
		conflunce_defs.put("SYS_DATA.RSD", conflunce_definition);


		// Column metadata system table. Its attr elements describe the metadata fields (name, key
		// flag, type, read-only, nullable, generated, description), and it takes TableName as
		// input. confluenceadoListColumns produces the rows.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">  <rsb:info title=\"Sys_TableColumns\" description=\"This is a system table that lists the metadata of the table columns.\">    <attr name=\"ColumnName\"     desc=\"The name of the column.\" />    <attr name=\"IsKey\"          desc=\"Whether or not the column is a key.\"     xs:type=\"boolean\" />    <attr name=\"SystemDataType\" desc=\"The data type of the column.\" />    <attr name=\"IsReadOnly\"     desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />    <attr name=\"IsNullable\"     desc=\"Whether or not the column is nullable.\"  xs:type=\"boolean\" />    <attr name=\"IsDBGenerated\"  desc=\"Whether or not the column will have a default value.\" xs:type=\"string\" />    <attr name=\"Description\"    desc=\"The description of the column.\" />    <input name=\"TableName\"     desc=\"The name of the table to describe.\" />  </rsb:info>  <rsb:call op=\"confluenceadoListColumns\">    <rsb:push/>  </rsb:call></rsb:script>";
		conflunce_defs.put("SYS_TABLECOLUMNS.RSD", conflunce_definition);


		// View listing system table. The title is lowercase sys_tables while the map key is
		// SYS_TABLES.RSD, so lookups depend on the key, not the title. The column TableType#
		// includes a literal hash in its name.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">     <rsb:info title=\"sys_tables\" description=\"This lists the available views.\">         <attr   name=\"Id\"                                            />         <attr   name=\"SchemaName\"                                    />         <attr   name=\"CatalogName\"                                   />         <attr   name=\"TableType#\"                                     />         <attr   name=\"TableName\"     desc=\"The name of the table.\"   />     </rsb:info>     <rsb:push op=\"confluenceadoListViews\" /> </rsb:script>";
		conflunce_defs.put("SYS_TABLES.RSD", conflunce_definition);


		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// First of two Users definitions that share the title Users and the internal flag. This
		// one, stored as USERSCLOUDINTERNAL.RSD, keys on AccountId.
		RSDString.append(" <rsb:info title=\"Users\" desc=\"Get information about a user identified.\" other:isinternal=\"true\"> ");
		// AccountId is key and filterable through cqlfilter "user" with =, !=, IN and NOT IN.
		// PublicName on the next line uses the same cqlfilter but allows only = and CONTAINS.
		RSDString.append("   <attr name=\"AccountId\"            xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/accountId\" key=\"true\"  other:filterable=\"true\" other:cqlfilter=\"user\"  other:supportedoperators=\"=,!=,IN,NOT IN\"           desc=\"Unique account id for the specific user.\"  /> ");
		RSDString.append("   <attr name=\"AccountType\"          xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/accountType\"                                                                                                               desc=\"Type of the account for the specific user.\"  /> ");
		RSDString.append("   <attr name=\"PublicName\"           xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/publicName\"            other:filterable=\"true\" other:cqlfilter=\"user\"  other:supportedoperators=\"=,CONTAINS\"               desc=\"Full name of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Email\"                xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/email\"                                                                                                                     desc=\"Email of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Type\"                 xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/type\"                                                                                                                      desc=\"Type of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Excerpt\"              xs:type=\"string\"      readonly=\"true\" other:internalname=\"excerpt\"                    other:filterable=\"true\" values=\"indexed,highlight,none\"                                             desc=\"Excerpt of the user.\"  /> ");
		// ProfilePicturePath's description begins on the next append after padding spaces.
		RSDString.append("   <attr name=\"ProfilePicturePath\"   xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/profilePicture/path\"                              ");
		RSDString.append("                                                                         desc=\"Path of the profile picture file.\"  /> ");
		RSDString.append("   <attr name=\"ProfilePictureWidth\"  xs:type=\"integer\"     readonly=\"true\" other:internalname=\"user/profilePicture/width\"                                                                                                      desc=\"Profile picture width.\"  /> ");
		RSDString.append("   <attr name=\"ProfilePictureHeight\" xs:type=\"integer\"     readonly=\"true\" other:internalname=\"user/profilePicture/height\"                                                                                                     desc=\"Profile picture height.\"  /> ");
		RSDString.append("   <attr name=\"IsDefaultPicture\"     xs:type=\"boolean\"     readonly=\"true\" other:internalname=\"user/profilePicture/isDefault\"                                                                                                  desc=\"Indicator showing if the profile picture is never changed.\"  /> ");
		RSDString.append("   <attr name=\"DisplayName\"          xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/displayName\"                                                                                                               desc=\"Display name of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Url\"                  xs:type=\"string\"      readonly=\"true\" other:internalname=\"url\"                                                                                                                            desc=\"Url of the user profile.\"  /> ");
		RSDString.append("   <attr name=\"LastModified\"         xs:type=\"datetime\"    readonly=\"true\" other:internalname=\"lastModified\"                                                                                                                   desc=\"Last modified timestamp of the user information.\"  /> ");
		// The CQL description is split inside the word "structured" across two appends.
		RSDString.append("   <input name=\"CQL\"                 xs:type=\"string\"  readonly=\"true\" other:internalname=\"cql\"    other:supportedoperators=\"=\"    desc=\"CQL (Confluence Query Language) allows you to build s");
		RSDString.append("tructured queries.\" /> ");
		RSDString.append(" </rsb:info> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as USERSCLOUDINTERNAL.RSD; the server variant below is stored under a separate
		// key.
		conflunce_defs.put("USERSCLOUDINTERNAL.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());

		RSDString = new StringBuilder();
		RSDString.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
		// Second Users definition, stored as USERSSERVERINTERNAL.RSD. It keys on UserKey instead
		// of AccountId, has UserName and Status, and has no AccountType, PublicName or Email
		// columns.
		RSDString.append(" <rsb:info title=\"Users\" desc=\"Get information about a user identified.\" other:isinternal=\"true\"> ");
		// UserKey filters through cqlfilter user.userKey, while UserName on the next line uses
		// cqlfilter "user" and is the only column here with other:orderby.
		RSDString.append("   <attr name=\"UserKey\"              xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/userKey\" key=\"true\"                            other:filterable=\"true\" other:cqlfilter=\"user.userKey\"  other:supportedoperators=\"=,!=,IN,NOT IN\"   desc=\"Unique key for the specific user.\"  /> ");
		RSDString.append("   <attr name=\"UserName\"             xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/username\"              other:orderby=\"true\"    other:filterable=\"true\" other:cqlfilter=\"user\"          other:supportedoperators=\"=,CONTAINS\"       desc=\"User name of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Status\"               xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/status\"                                                                                                                                            desc=\"Status of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Type\"                 xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/type\"                                                                                                                                              desc=\"Type of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Excerpt\"              xs:type=\"string\"      readonly=\"true\" other:internalname=\"excerpt\"                        other:filterable=\"true\" values=\"indexed,highlight,none\"                                                                 desc=\"Excerpt of the user.\"  /> ");
		RSDString.append("   <attr name=\"ProfilePicturePath\"   xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/profilePicture/path\"                                                                                                                               desc=\"Path of the profile picture file.\"  /> ");
		// The column name ProfilePictureWidth is split across two appends and rejoins intact.
		RSDString.append("   <attr name=\"ProfilePict");
		RSDString.append("ureWidth\"  xs:type=\"integer\"     readonly=\"true\" other:internalname=\"user/profilePicture/width\"                                                                                                                              desc=\"Profile picture width.\"  /> ");
		RSDString.append("   <attr name=\"ProfilePictureHeight\" xs:type=\"integer\"     readonly=\"true\" other:internalname=\"user/profilePicture/height\"                                                                                                                             desc=\"Profile picture height.\"  /> ");
		RSDString.append("   <attr name=\"IsDefaultPicture\"     xs:type=\"boolean\"     readonly=\"true\" other:internalname=\"user/profilePicture/isDefault\"                                                                                                                          desc=\"Indicator showing if the profile picture is never changed.\"  /> ");
		RSDString.append("   <attr name=\"DisplayName\"          xs:type=\"string\"      readonly=\"true\" other:internalname=\"user/displayName\"                                                                                                                                       desc=\"Display name of the specific user.\"  /> ");
		RSDString.append("   <attr name=\"Url\"                  xs:type=\"string\"      readonly=\"true\" other:internalname=\"url\"                                                                                                                                                    desc=\"Url of the user profile.\"  /> ");
		RSDString.append("   <attr name=\"LastModified\"         xs:type=\"datetime\"    readonly=\"true\" other:internalname=\"lastModified\"                                                                                                                                           desc=\"Last modified timestamp of the user information.\"  /> ");
		// The CQL description is split inside "structured", just as in the cloud Users definition.
		RSDString.append("   <input name=\"CQL\"                 xs:type=\"string\"  readonly=\"true\" other:internalname=\"cql\"    other:supportedoperators=\"=\"    desc=\"CQL (Confluence Query Language) allows you to build stru");
		RSDString.append("ctured queries.\" /> ");
		RSDString.append(" </rsb:info> ");
		RSDString.append(" <rsb:script method=\"GET\"> ");
		RSDString.append("   <rsb:call op=\"confluenceadoSelect\"> ");
		RSDString.append("     <rsb:push/> ");
		RSDString.append("   </rsb:call> ");
		RSDString.append(" </rsb:script>");
		RSDString.append("</rsb:script>");
		conflunce_definition = RSDString.toString();
		// Stored as USERSSERVERINTERNAL.RSD.
		conflunce_defs.put("USERSSERVERINTERNAL.RSD", conflunce_definition);
		RSDString.delete(0, RSDString.length());


		// Distinct-viewer analytics table: ContentId allows = and IN, a count column, and a
		// FromDate input of xs:type date limited to "=". The count column NumberOfDistinctViewers
		// is declared string, and the repeat path is /json/.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">   <rsb:info title=\"ViewersAnalytics\" desc=\"Get the total number of distinct viewers a piece of content has.\" other:isLimitOffsetSupported=\"false\">     <attr   name=\"ContentId\"                 xs:type=\"string\"   readonly=\"true\"   other:internalname=\"id\"         desc=\"The Id of the page content.\"                                    other:supportedoperators=\"=,IN\"   />     <attr   name=\"NumberOfDistinctViewers\"   xs:type=\"string\"   readonly=\"true\"   other:internalname=\"count\"      desc=\"the total number of distinct viewers a piece of content has.\"                                     />     <input  name=\"FromDate\"                  xs:type=\"date\"                       other:internalname=\"fromDate\"   desc=\"The number of views for the content from the date.\"             other:supportedoperators=\"=\"      />   </rsb:info>   <rsb:set attr=\"repeatelementxpath\" value=\"/json/\" />   <rsb:script method=\"GET\">     <rsb:call op=\"confluenceadoSelect\">       <rsb:push />     </rsb:call>   </rsb:script> </rsb:script>";
		// Stored as VIEWERSANALYTICS.RSD. The next definition has the same layout with
		// NumberOfViews as its count column.
		conflunce_defs.put("VIEWERSANALYTICS.RSD", conflunce_definition);


		// Total-view analytics table, identical in shape to VIEWERSANALYTICS.RSD except for its
		// title, description and the name of the count column.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">   <rsb:info title=\"ViewsAnalytics\" desc=\"Get the total number of views a piece of content has.\" other:isLimitOffsetSupported=\"false\">     <attr   name=\"ContentId\"       xs:type=\"string\"   readonly=\"true\"   other:internalname=\"id\"         desc=\"The Id of the page content.\"                          other:supportedoperators=\"=,IN\"   />     <attr   name=\"NumberOfViews\"   xs:type=\"string\"   readonly=\"true\"   other:internalname=\"count\"      desc=\"the total number of views a piece of content has.\"                                      />     <input  name=\"FromDate\"        xs:type=\"date\"                       other:internalname=\"fromDate\"   desc=\"The number of views for the content from the date.\"   other:supportedoperators=\"=\"      />   </rsb:info>   <rsb:set attr=\"repeatelementxpath\" value=\"/json/\" />   <rsb:script method=\"GET\">     <rsb:call op=\"confluenceadoSelect\">       <rsb:push />     </rsb:call>   </rsb:script> </rsb:script>";
		conflunce_defs.put("VIEWSANALYTICS.RSD", conflunce_definition);


		// First .RSB entry. Unlike the table scripts, it declares input and output elements and no
		// attr columns. It sets an operationname attribute to DownloadAttachment and calls
		// confluenceadoExecuteOperation with out="toout". Id and AttachmentId are the required
		// inputs, and Encoding allows NONE or BASE64 with default BASE64.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
		+"   <rsb:info title=\"DownloadAttachment\" description=\"Download attachment by specifying its Id.\">"
		+"    <input  name=\"Id\"            required=\"true\"  desc=\"The ID of the content that the attachment is attached to.\"                                                                            />"
		+"    <input  name=\"AttachmentId\"  required=\"true\"  desc=\"The ID of the attachment to download.\"                                                                                                />"
		+"    <input  name=\"Version\"                        desc=\"The version of the attachment. If this parameter is absent, the redirect URI will download the latest version of the attachment.\"     />"
		+"    <input  name=\"FileLocation\"  required=\"false\" desc=\"The location of where to save the file.\"                                                                                              />"
		+"    <input  name=\"Overwrite\"                      desc=\"If true, the procedure will override files if they exists. Default value is false.\"                                                   />"
		+"\t<input  name=\"Encoding\"                       desc=\"The FileData input encoding type.\" values=\"NONE,BASE64\" default=\"BASE64\" />"
		+"    <input  name=\"FileStream\"                     desc=\"An instance of an output stream where file data is written to. Only used if DownloadPath is not provided.\" streamoutput=\"true\"  required=\"false\"/>"
		+"    <output name=\"Success\"                        desc=\"This value shows whether the operation was successful or not.\"                                                                                        />"
		+"    <output name=\"FileData\"                       desc=\"If the DownloadLocation and FileStream are not provided, this contains the content of the file.\"/>"
		+"  </rsb:info>"
		+"   <rsb:set attr=\"operationname\" value=\"DownloadAttachment\" />"
		+"   <rsb:call op=\"confluenceadoExecuteOperation\" out=\"toout\">"
		+"    <rsb:push item=\"toout\" />"
		+"   </rsb:call>"
		+" </rsb:script>";
		// Stored with the .RSB suffix, as are the other operation scripts from here on. The table
		// scripts use .RSD, so a lookup must include the right suffix.
		conflunce_defs.put("DOWNLOADATTACHMENT.RSB", conflunce_definition);

		// Access-token operation script. AuthMode defaults to APP, and Scope defaults to a
		// space-separated list of read permissions ending with offline_access. The outputs are
		// access token, token secret, refresh token, cloud id and expiry. It sets operationName
		// and calls confluenceadoExecuteOperation, pushing its result.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
		+ 	"\t<rsb:info title=\"GetOAuthAccessToken\""
		+	"     description=\"Gets an authentication token from Confluence.\">"
		+	"\t\t<input name=\"AuthMode\"                description=\"Enter either APP or WEB. The type of authentication mode to use. Set to APP to get authentication tokens via a desktop app. Set to WEB to get authentication tokens via a Web app.\" default=\"APP\"/>"
		+	"\t\t<input name=\"Verifier\"                description=\"The verifier token returned by Confluence after using the URL obtained with GetOAuthAuthorizationURL. Required for only the Web AuthMode.\"/>"
		+   "\t\t<input name=\"Scope\"                   description=\"A comma-separated list of permissions to request from the user. Please check the Square API for a list of available permissions.\"  default=\"read:content:confluence read:content-details:confluence read:space-details:confluence read:analytics.content:confluence read:audit-log:confluence read:configuration:confluence read:page:confluence read:blogpost:confluence read:custom-content:confluence read:attachment:confluence read:comment:confluence read:template:confluence read:label:confluence read:content.permission:confluence read:content.property:confluence read:content.restriction:confluence read:content.metadata:confluence read:watcher:confluence read:group:confluence read:inlinetask:confluence read:relation:confluence read:space:confluence read:space.permission:confluence read:space.property:confluence read:space.setting:confluence read:user:confluence offline_access\"/>"
		+	"\t\t<input name=\"CallbackUrl\"             description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the Confluence app settings.\"/>"
		+   "\t\t<!--OAuth1.0-->"
		+   "\t\t<input name=\"AuthToken\"               description=\"The request token returned by GetOAuthAuthorizationURL. Required for only the Web AuthMode. Used for OAuth 1.0.\"/>"
		+   "\t\t<input name=\"AuthKey\"                 description=\"The request token secret returned by GetOAuthAuthorizationURL. Required for only the Web AuthMode. Used for OAuth 1.0.\"/>"
		+	"\t\t<output name=\"OAuthAccessToken\"       description=\"The access token used for communication with Confluence.\"/>"
		+	"\t\t<output name=\"OAuthAccessTokenSecret\" description=\"The access token secret used for communication with Confluence.\"/>"
		+	"\t\t<output name=\"OAuthRefreshToken\"      description=\"A token that may be used to obtain a new access token.\"/>"
		+   "\t\t<output name=\"CloudId\"                description=\"The Cloud Id for the Atlassian site that was authorized.\"/>"
		+ 	"\t\t<output name=\"ExpiresIn\"              description=\"The remaining lifetime on the access token. A -1 denotes that it will not expire.\"/>"
		+	"\t</rsb:info>"
		+	"\t<rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\"/>"
		+	"\t"
		+	"\t<rsb:call op=\"confluenceadoExecuteOperation\">"
		+	"\t\t<rsb:push />"
		+	"\t</rsb:call>"
		+	"</rsb:script>";
		// Stored as GETOAUTHACCESSTOKEN.RSB.
		conflunce_defs.put("GETOAUTHACCESSTOKEN.RSB", conflunce_definition);

		// Authorization-URL operation script. Its inputs are CallbackUrl, Scope (with the same
		// default list as the access-token script) and State. Its outputs are URL, plus AuthToken
		// and AuthKey under an OAuth 1.0 comment. It sets operationName before calling
		// confluenceadoExecuteOperation.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
		+	"\t<rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the auth token from this URL.\">"
		+   "\t<input name=\"CallbackUrl\"      description=\"The URL the user will be redirected to after authorizing your application.\"/>"
		+ 	"    <input name=\"Scope\"            description=\"A comma-separated list of permissions to request from the user. Please check the Confluence API for a list of available permissions.\"  default=\"read:content:confluence read:content-details:confluence read:space-details:confluence read:analytics.content:confluence read:audit-log:confluence read:configuration:confluence read:page:confluence read:blogpost:confluence read:custom-content:confluence read:attachment:confluence read:comment:confluence read:template:confluence read:label:confluence read:content.permission:confluence read:content.property:confluence read:content.restriction:confluence read:content.metadata:confluence read:watcher:confluence read:group:confluence read:inlinetask:confluence read:relation:confluence read:space:confluence read:space.permission:confluence read:space.property:confluence read:space.setting:confluence read:user:confluence offline_access\"/>"
		+	"\t<input name=\"State\"            description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the QuickBooksOnline authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />"
		+   "\t<output name=\"URL\"             description=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>"
		+	"\t<!--OAuth 1.0 -->"
		+   "\t<output name=\"AuthToken\"       description=\"A token used as input for the GetOAuthAccessToken stored procedure to verify the request and get the access token.\"/>"
		+   "\t<output name=\"AuthKey\"         description=\"A key used as input for the GetOAuthAccessToken stored procedure to verify the request and get the secret key.\"/>"
		+	"\t</rsb:info>"
		+	"\t"
		+	"\t<rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\"/>"
		+	"\t\t<rsb:call op=\"confluenceadoExecuteOperation\">"
		+	"\t\t<rsb:push/>"
		+ "\t</rsb:call>"
		+	"</rsb:script>";
		// Stored as GETOAUTHAUTHORIZATIONURL.RSB.
		conflunce_defs.put("GETOAUTHAUTHORIZATIONURL.RSB", conflunce_definition);

		// Refresh operation script. Its output desc values use single-quoted XML attributes, which
		// XML accepts just as it does double quotes. It pushes confluenceadoExecuteOperation
		// directly rather than through rsb:call, with OAuthRefreshToken as the only required
		// input.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
		+"<rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Confluence.\">"
		+"<input  name=\"OAuthRefreshToken\"    desc=\"Set this to the token value that expired.\" required=\"true\" />"
		+"<output name=\"OAuthAccessToken\"     desc='The authentication token returned from Confluence. This can be used in subsequent calls to other operations for this particular service.'/>"
		+"<output name=\"OAuthRefreshToken\"    desc='This is the same as the access token.' />"
		+"<output name=\"ExpiresIn\"            desc='The remaining lifetime on the access token.'/>"
		+"</rsb:info>"
		+"<rsb:set attr=\"operationName\"           value=\"RefreshOAuthAccessToken\" />"
		+"<rsb:push op=\"confluenceadoExecuteOperation\" />"
		+"</rsb:script>";
		// Stored as REFRESHOAUTHACCESSTOKEN.RSB.
		conflunce_defs.put("REFRESHOAUTHACCESSTOKEN.RSB", conflunce_definition);

		// License activation script, flagged other:ishidden. It takes required ProductKey and
		// FileLocation inputs and pushes coreInstallLicense. The same op serves the trial-license
		// script below, and the two differ only in their inputs.
		conflunce_definition ="<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
		+ "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"
		+ "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"
		+ "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
		+ "  </rsb:info>"
		+ "  <rsb:push op=\"coreInstallLicense\"/>"
		+ "</rsb:script>";
		// Stored as SYS_ACTIVATELICENSE.RSB.
		conflunce_defs.put("SYS_ACTIVATELICENSE.RSB",conflunce_definition);

		// Metadata-cache clearing script, also hidden. CacheType lists the allowed values All,
		// Tables, Views, TableColumns, Procedures and ProcedureParameters, and Name picks one
		// table or procedure. It pushes coreClearMetadataCache.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                               +"  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"
                               +"    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"
                               +"    <input name=\"Name\" desc=\"The table or procedure name.\"/>"
                               +"  </rsb:info>"
                               +"  <rsb:push op=\"coreClearMetadataCache\"/>"
                               +"</rsb:script>";
		// Stored as SYS_CLEARMETADATACACHE.RSB.
		conflunce_defs.put("SYS_CLEARMETADATACACHE.RSB", conflunce_definition);

		// Trial-license script. It is hidden, takes required Name, Email and FileLocation inputs,
		// and pushes the same coreInstallLicense op as SYS_ACTIVATELICENSE.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
		+ "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"
		+	"    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"
		+ "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"
		+ "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
		+ "  </rsb:info>"
		+ "  <rsb:push op=\"coreInstallLicense\"/>"
		+ "</rsb:script>";
		// Stored as SYS_INSTALLTRIALLICENSE.RSB.
		conflunce_defs.put("SYS_INSTALLTRIALLICENSE.RSB",conflunce_definition);

		// Extension-column listing, flagged internal. It declares one NextPageToken column of size
		// 255 tagged other:extension api_call, and contains only rsb:info, with no call or push
		// element.
		conflunce_definition = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
		+ "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"
		+ "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"
		+ "  </rsb:info>"
		+ "</rsb:script>";
		// Last entry. This map ends up with 28 keys: 21 ending in .RSD and 7 ending in .RSB. That
		// count is the length getSchemaNames returns for a Confluence registry.
		conflunce_defs.put("SYS_EXTENSIONCOLUMNS.RSD", conflunce_definition);
	}
	
	/**
	 * Private so that instances come only from forProduct or forConfluence, which attach the right
	 * product table. A registry built here alone would keep its empty schemas map.
	 */
	private SchemaRegistry() {  
	}
	
	/**
	 * Returns the script text stored under the given file name, or null. It returns null for a
	 * null or empty name and for a name with no entry. The requested name is passed through
	 * StringUtils.toUpper before lookup, and the keys it must match are upper-case literals such
	 * as SPACES.RSD.
	 */
	public String getSchema(String schemaName) {
		String def = null;
		// Guards against null and empty input before any key is built, so those two cases return
		// null without calling StringUtils.toUpper.
		if (schemaName != null && schemaName.length() > 0) {
			String key = StringUtils.toUpper(schemaName);
			// A missing key leaves def at null, so callers cannot tell "unknown name" apart from
			// "empty input". Both come back as null.
			if (schemas.containsKey(key)) {
				def = schemas.get(key);
			}
		}
		return def;
	}
		
	/**
	 * True exactly when getSchema would return a non-null definition, so it inherits the same
	 * null, empty and upper-casing rules.
	 */
	public boolean hasSchema(String schemaName) {
		return getSchema(schemaName) != null;
	}
		
	/**
	 * Copies every key of this registry's map into a new array sized to the map. For a Confluence
	 * registry that is 28 names; for an unknown product it is a zero-length array.
	 */
	public String[] getSchemaNames() {
		// The key Enumeration from Hashtable does not follow insertion order. Callers should not
		// expect the names in the order the initializer added them.
		Enumeration<String> keys = schemas.keys();
		String[] schemaNames = new String[schemas.size()];
		int i = 0;
		// Fills the array in enumeration order, advancing i once per key until the enumeration
		// runs out.
		while( keys.hasMoreElements() ) 
			schemaNames[i++] = keys.nextElement();
		return schemaNames;
	}
	
	/**
	 * Satisfies the ISchemaDefinition listing method by wrapping the array from getSchemaNames.
	 */
	@Override
	public java.util.List<String> listSchemas() {
		// Arrays.asList returns a fixed-size list backed by the new array. Set works on it, but
		// add or remove throws UnsupportedOperationException, and changes never reach the
		// registry's map.
		return java.util.Arrays.asList(getSchemaNames());
	}

	/**
	 * Shortcut that passes the literal product name to forProduct. The product table it finds is
	 * the one the static initializer filled.
	 */
	public static SchemaRegistry forConfluence()  throws CommandException {
		return forProduct("Confluence");
	}
	
	/**
	 * Reports whether the static table has an entry for the product after String.toUpperCase, so
	 * "confluence" returns true. A null product throws NullPointerException at toUpperCase, since
	 * no null check comes first.
	 */
	public static boolean hasDefinition(String product) {
		String key = product.toUpperCase();
		return definitions.containsKey(key);
	}
   
    /**
     * Factory that always returns a new registry, even for an unknown product. For example,
     * forProduct("Other") yields an instance whose getSchema returns null for every name and whose
     * getSchemaNames is empty. It never returns null itself.
     */
    public static SchemaRegistry forProduct(String product) throws CommandException {
    	// Upper-cased with String.toUpperCase, the same way hasDefinition builds its key. A null
    	// product therefore throws NullPointerException here too.
    	String key = product.toUpperCase();
		SchemaRegistry r = new SchemaRegistry();
		// For a known product, the instance's schemas field is pointed at the shared inner
		// Hashtable instead of a copy. Every registry for that product then reads the same map
		// object that the static definitions table holds.
		if (definitions.containsKey(key)) 
			r.schemas = definitions.get(key);
		// The caller receives either a registry wired to the product's shared table or one still
		// holding its own empty map from the field initializer.
		return r;
	}
}
