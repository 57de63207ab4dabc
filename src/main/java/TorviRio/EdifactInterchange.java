/*
 * Supplies the EDIFACT syntax rules to the shared EdiSyntax machinery: default delimiters, reading
 * and writing of the UNA service string advice, and the definitions that validate the UNB, UNG,
 * UNE and UNZ envelope segments. Two table sets are built. getSegmentTable returns the version-4
 * set once syntaxVersion is 4 or more and the first set otherwise. parseUnb reads syntaxVersion
 * from each UNB before parsing it with a private SegmentParser, while a UNA segment only updates
 * the delimiters. The tables are rebuilt whenever enabled changes, because element descriptions
 * are attached only while enabled.
 */
package TorviRio;

class EdifactInterchange extends EdiSyntax {
  /**
   * Syntax version read from the last UNB; it selects the table set and returns to 1 on reset.
   */
  private int syntaxVersion;
  /**
   * Written into component 3 of UNH element 1; defaults to UN.
   */
  private String prefix;
  /**
   * Parser reused for every UNB; parseUnb calls begin before and finish after each parse.
   */
  private SegmentParser interchangeBuilder;
  private SegmentDefinition unbTable;
  private SegmentDefinition ungTable;
  private SegmentDefinition uneTable;
  private SegmentDefinition unzTable;
  /**
   * Version-4 variants of the four envelope tables, filled by defineVersion4Fields.
   */
  private SegmentDefinition unbVersion4Table;
  private SegmentDefinition ungVersion4Table;
  private SegmentDefinition uneVersion4Table;
  private SegmentDefinition unzVersion4Table;

  /**
   * The tables are created empty, and initTables must run after they exist.
   */
  public EdifactInterchange() {
    this.interchangeBuilder = new SegmentParser();
    this.unbTable = new SegmentDefinition();
    this.ungTable = new SegmentDefinition();
    this.uneTable = new SegmentDefinition();
    this.unzTable = new SegmentDefinition();
    this.unbVersion4Table = new SegmentDefinition();
    this.ungVersion4Table = new SegmentDefinition();
    this.uneVersion4Table = new SegmentDefinition();
    this.unzVersion4Table = new SegmentDefinition();
    this.syntaxVersion = 1;
    this.prefix = "UN";
    this.interchangeBuilder.setHandler(null);
    initSegmentTags();
    initTables();
  }

  @Override
  public void reset() {
    this.syntaxVersion = 1;
    super.reset();
    this.interchangeBuilder.setHandler(null);
  }

  @Override
  public int getVersion() {
    return 1;
  }

  public int getSyntaxVersion() {
    return this.syntaxVersion;
  }

  public void setSyntaxVersion(int syntaxVersion) {
    this.syntaxVersion = syntaxVersion;
  }

  public String getPrefix() {
    return this.prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  @Override
  protected void writeUnaFields(Delimiters delimiters) {
    // A space repetition mark is stored as '\0' before the shared UNA fields are written.
    setUnaRepetitionMark(delimiters, delimiters.getRepetitionSeparator());
    super.writeUnaFields(delimiters);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // initTables runs only when the value changes, since it clears and redefines all eight tables.
    if (enabled != isEnabled()) {
      super.setEnabled(enabled);
      initTables();
    } 
  }

  @Override
  public void setDefaultDelimiters(Delimiters delimiters) {
    // EDIFACT defaults: + between elements, : between components, * for repetition, ? as release
    // character and ' ending each segment.
    delimiters.setElementSeparator('+');
    delimiters.setSegmentTerminator('\'');
    delimiters.setComponentSeparator(':');
    delimiters.setRepetitionSeparator('*');
    delimiters.setReleaseChar('?');
  }

  @Override
  public String readReleaseChar(Segment una) {
    // Value 4 of the UNA segment; readRepeatChar uses value 5 and readSegmentTerminator value 0.
    return una.getValue(4);
  }

  @Override
  public String readRepeatChar(Segment una) {
    return una.getValue(5);
  }

  @Override
  public String readSegmentTerminator(Segment una) {
    return una.getValue(0);
  }

  @Override
  public String readComponentSeparator(Segment una) {
    SegmentElement element = una.getElement(1);
    // If element 1 was split into components, the first component's value is used; otherwise the
    // element value is used.
    return (element.getComponentCount() > 0) ? (element.getComponent(0)).getValue() : element.getValue();
  }

  @Override
  public void resetState() {
    // Restores version 1 and prefix UN, then resets the shared state and the UNB parser.
    this.syntaxVersion = 1;
    this.prefix = "UN";
    super.resetState();
    this.interchangeBuilder.reset();
  }

  @Override
  public void readMessageHeader(Segment unh) {
    // Joins components 1 and 2 of UNH element 1 into the message version, so D and 96A give D96A.
    // With exactly two components only component 1 is used, and with fewer the version is left
    // unchanged.
    if ("UNH".equals(unh.getTag())) {
      SegmentElement detail = unh.getElement(1);
      int detailCount = detail.getComponentCount();
      if (detailCount >= 2) {
        String version = (detail.getComponent(1)).getValue();
        if (detailCount >= 3) {
          ElementComponent release = detail.getComponent(2);
          version = version + release.getValue();
        } 
        setMessageVersion(version);
      } 
    } 
  }

  @Override
  public SegmentDefinition getSegmentTable(String tag) {
    // Versions below 4 use the first table set; tags other than the four envelope tags get null.
    if ("UNB".equals(tag))
      return (this.syntaxVersion < 4) ? this.unbTable : this.unbVersion4Table; 
    if ("UNG".equals(tag))
      return (this.syntaxVersion < 4) ? this.ungTable : this.ungVersion4Table; 
    if ("UNE".equals(tag))
      return (this.syntaxVersion < 4) ? this.uneTable : this.uneVersion4Table; 
    if ("UNZ".equals(tag))
      return (this.syntaxVersion < 4) ? this.unzTable : this.unzVersion4Table; 
    return null;
  }

  @Override
  public Segment parse(SegmentReader r, String rawSegment) throws EngineException {
    // A UNA string only updates delimiters and yields null; any other string is parsed as a UNB.
    return rawSegment.startsWith("UNA") ? parseUna(r, rawSegment) : parseUnb(r, rawSegment);
  }

  @Override
  public String buildUnaString() {
    Delimiters delimiters = getDelimiters();
    // With the default delimiters this builds UNA:+.?*' and always writes '.' as the decimal mark.
    String una = "UNA" + delimiters.getComponentSeparator() + delimiters.getElementSeparator() + '.' + delimiters.getReleaseChar() + getUnaRepetitionMark(delimiters);
    char ch = delimiters.getSegmentTerminator();
    // A '\0' terminator means none, so it is left out.
    if (ch != '\000')
      una = una + ch; 
    return una;
  }

  @Override
  public void writeUnbHeader(Segment unb) {
    // The table follows the current syntaxVersion, so set the version before writing.
    unb.setDefinition(getSegmentTable("UNB"));
  }

  @Override
  public void writeUngHeader(Segment ung) {
    ung.setDefinition(getSegmentTable("UNG"));
  }

  @Override
  public void writeMessageHeader(MessageSchema schema, String msgType, Segment unh) {
    // The tag comes from the schema's first segment when a schema is given. The message version is
    // then split back out: D96A puts D in component 1 and 96A in component 2. A version shorter
    // than 4 characters fills only component 1.
    if (schema != null) {
      unh.setTag(schema.getSegmentTag(0));
    } else {
      unh.setTag("UNH");
    } 
    unh.setValue(1, 0, msgType);
    String version = getMessageVersion();
    if (version != null && version.length() >= 1)
      unh.setValue(1, 1, version.substring(0, 1)); 
    if (version != null && version.length() >= 4)
      unh.setValue(1, 2, version.substring(1, 4)); 
    unh.setValue(1, 3, getPrefix());
  }

  @Override
  public void validateControlNumber(Segment segment) {
    // Interchange and group headers hold their control number in element 4 and message headers in
    // element 0; a missing value throws.
    if (isInterchangeHeader(segment.getTag())) {
      if (!segment.hasValue(4))
        throw EdiValidation.missingElement(segment.getPosition(), "Control Number");

    } else if (isGroupHeader(segment.getTag())) {
      if (!segment.hasValue(4))
        throw EdiValidation.missingElement(segment.getPosition(), "Control Number");

    } else if (isMessageHeader(segment.getTag()) && !segment.hasValue(0)) {
      throw EdiValidation.missingElement(segment.getPosition(), "Control Number");
    } 
  }

  private Segment parseUna(SegmentReader r, String rawSegment) throws EngineException {
    Delimiters delimiters = getDelimiters();
    // No Segment is built for UNA; it only sets the delimiters and the repetition mark.
    parseUnaString(rawSegment, delimiters);
    writeUnaFields(delimiters);
    return null;
  }

  private Segment parseUnb(SegmentReader r, String s) throws EngineException {
    // Any other first segment means the data is not EDIFACT or was decoded with the wrong
    // encoding.
    if (!s.startsWith("UNB"))
      throw new EngineException(1099, "Could not locate UNB segment. Make sure the Encoding set matches the document encoding."); 
    int posFirstComp = s.indexOf(getDelimiters().getComponentSeparator());
    // The version is the single character after the first component separator: UNB+UNOC:3+...
    // gives 3.
    this.syntaxVersion = EdiValidation.parseInt(s.substring(posFirstComp + 1, posFirstComp + 2));
    this.interchangeBuilder.begin();
    this.interchangeBuilder.setDelimiters(getDelimiters());
    // The table is fetched after syntaxVersion is set, so a version-4 interchange is parsed with
    // the version-4 definitions.
    SegmentDefinition unbParsingTable = getSegmentTable("UNB");
    this.interchangeBuilder.setDefinition(unbParsingTable);
    this.interchangeBuilder.parse(r, s);
    this.interchangeBuilder.finish();
    return this.interchangeBuilder.getResult();
  }

  private void defineVersion4Fields(String tag, SegmentDefinition table) {
    // Starts from the base definitions and appends the version-4 components, so both sets share
    // their leading fields.
    defineSegment(tag, table);
    if ("UNB".equals(tag)) {
      CompositeDefinition syntaxIdentifier = table.getComposite(0);
      addElementField(syntaxIdentifier, 1, 1, 6, true, "Service code list directory version number");
      addElementField(syntaxIdentifier, 3, 1, 3, true, "Character encoding, coded");
      CompositeDefinition sender = table.getComposite(1);
      addElementField(sender, 3, 1, 35, true, "Interchange sender internal identification");
      addElementField(sender, 3, 1, 35, true, "Interchange sender internal sub-identification");
      CompositeDefinition recipient = table.getComposite(2);
      addElementField(recipient, 3, 1, 35, true, "Interchange recipient internal identification");
      addElementField(recipient, 3, 1, 35, true, "Interchange recipient internal sub-identification");
      ElementDefinition dateElement = table.getComposite(3).getComponent(0);
      // Version-4 dates take exactly 8 characters instead of 6.
      dateElement.setMinLength(8);
      dateElement.setMaxLength(8);
    } else if ("UNG".equals(tag)) {
      ElementDefinition dateElement = table.getComposite(3).getComponent(0);
      dateElement.setMinLength(8);
      dateElement.setMaxLength(8);
    } 
  }

  private void defineRoutingFields(String tag, SegmentDefinition table) {
    defineSegment(tag, table);
    if ("UNB".equals(tag)) {
      // The lower-version tables add a routing component of up to 14 characters to sender and
      // recipient.
      addElementField(table.getComposite(1), 3, 1, 14, true, "Address for reverse routing");
      addElementField(table.getComposite(2), 3, 1, 14, true, "Routing address");
    } 
  }

  private void defineSegment(String tag, SegmentDefinition table) {
    // Composites are fetched by index right after being added, so the add order fixes the indexes.
    // UNB6 is composite 5 because the plain element UNB5 was added before it.
    table.setTag(tag);
    table.setName(tag);
    if ("UNB".equals(tag)) {
      table.addComposite("UNB1", false, "SYNTAX IDENTIFIER");

      CompositeDefinition syntaxIdentifier = table.getComposite(0);
      addElementField(syntaxIdentifier, 1, 4, 4, false, "Syntax identifier");
      addElementField(syntaxIdentifier, 3, 1, 1, false, "Syntax version number");
      table.addComposite("UNB2", false, "INTERCHANGE SENDER");

      CompositeDefinition sender = table.getComposite(1);
      addElementField(sender, 3, 1, 35, false, "Interchange sender identification");
      addElementField(sender, 3, 1, 4, true, "Identification code qualifier");
      table.addComposite("UNB3", false, "INTERCHANGE RECIPIENT");

      CompositeDefinition recipient = table.getComposite(2);
      addElementField(recipient, 3, 1, 35, false, "Interchange recipient identification");
      addElementField(recipient, 3, 1, 4, true, "Identification code qualifier");
      table.addComposite("UNB4", false, "DATE AND TIME OF PREPARATION");

      CompositeDefinition preparation = table.getComposite(3);
      addElementField(preparation, 5, 6, 6, false, "Date");
      addElementField(preparation, 6, 4, 4, false, "Time");
      addSegmentField(table, "UNB5", 3, 1, 35, false, "Interchange control reference");
      table.addComposite("UNB6", true, "RECIPIENT'S REFERENCE/PASSWORD DETAILS");

      CompositeDefinition recipientReference = table.getComposite(5);
      addElementField(recipientReference, 3, 1, 14, true, "Recipient reference/password");
      addElementField(recipientReference, 3, 2, 2, true, "Recipient reference/password qualifier");
      addSegmentField(table, "UNB7", 3, 1, 14, true, "Application reference");
      addSegmentField(table, "UNB8", 3, 0, 1, true, "Processing priority code");
      addSegmentField(table, "UNB9", 4, 0, 1, true, "Acknowledgement request");
      addSegmentField(table, "UNB10", 3, 0, 35, true, "Interchange agreement identifier");
      addSegmentField(table, "UNB11", 4, 0, 1, true, "Test indicator");
    } else if ("UNG".equals(tag)) {
      addSegmentField(table, "UNG1", 3, 1, 6, false, "Message group identification");
      table.addComposite("UNG2", false, "APPLICATION SENDER IDENTIFICATION");

      CompositeDefinition sender = table.getComposite(1);
      addElementField(sender, 3, 1, 35, false, "Application sender identification");
      addElementField(sender, 3, 1, 4, true, "Identification code qualifier");
      table.addComposite("UNG3", false, "APPLICATION RECIPIENT IDENTIFICATION");

      CompositeDefinition recipient = table.getComposite(2);
      addElementField(recipient, 3, 1, 35, false, "Application recipient identification");
      addElementField(recipient, 3, 1, 4, true, "Identification code qualifier");
      table.addComposite("UNG4", false, "DATE AND TIME OF PREPARATION");

      CompositeDefinition preparation = table.getComposite(3);
      addElementField(preparation, 5, 6, 6, false, "Date");
      addElementField(preparation, 6, 4, 4, false, "Time");
      addSegmentField(table, "UNG5", 3, 1, 14, false, "Group reference number");
      addSegmentField(table, "UNG6", 3, 1, 3, true, "Controlling agency, coded");
      table.addComposite("UNG7", true, "MESSAGE VERSION");

      CompositeDefinition messageVersion = table.getComposite(6);
      addElementField(messageVersion, 3, 1, 3, false, "Message version number");
      addElementField(messageVersion, 3, 1, 3, false, "Message release number");
      addElementField(messageVersion, 3, 1, 6, true, "Association assigned code");
      addSegmentField(table, "UNG8", 3, 1, 14, true, "Application password");
    } else if ("UNE".equals(tag)) {
      addSegmentField(table, "UNE1", 4, 1, 6, false, "Group control count");
      addSegmentField(table, "UNE2", 3, 1, 14, false, "Group reference number");
    } else if ("UNZ".equals(tag)) {
      addSegmentField(table, "UNZ1", 4, 1, 6, false, "Interchange control count");
      addSegmentField(table, "UNZ2", 3, 1, 14, false, "Interchange control reference");
    } 
  }

  private void addSegmentField(SegmentDefinition segment, String tag, int type, int minLength, int maxLength, boolean optional, String name) {
    segment.addElement(tag, type, minLength, maxLength, optional, name);
    // The element just added is the last one, and it gets its name as a description only while
    // enabled.
    if (isEnabled())
      ElementDescriptions.attach(1, segment.getElement(segment.getElementCount() - 1), name); 
  }

  private void addElementField(CompositeDefinition element, int type, int minLength, int maxLength, boolean optional, String name) {
    element.addComponent(type, minLength, maxLength, optional, name);
    if (isEnabled())
      ElementDescriptions.attach(1, element.getComponent(element.getComponentCount() - 1), name); 
  }

  private void initSegmentTags() {
    // Service segment tags, assigned to the inherited segmentTags field.
    segmentTags = new String[] { "UNB", "UNG", "UNH", "UNT", "UNE", "UNZ" };
  }

  private void initTables() {
    // Clearing first lets initTables run again after setEnabled without duplicating fields.
    this.unbTable.clear();
    this.ungTable.clear();
    this.uneTable.clear();
    this.unzTable.clear();
    this.unbVersion4Table.clear();
    this.ungVersion4Table.clear();
    this.uneVersion4Table.clear();
    this.unzVersion4Table.clear();
    // The first set is built by defineRoutingFields and the second by defineVersion4Fields.
    // getSegmentTable returns the second set for version 4 and above.
    defineRoutingFields("UNB", this.unbTable);
    defineRoutingFields("UNG", this.ungTable);
    defineRoutingFields("UNE", this.uneTable);
    defineRoutingFields("UNZ", this.unzTable);
    defineVersion4Fields("UNB", this.unbVersion4Table);
    defineVersion4Fields("UNG", this.ungVersion4Table);
    defineVersion4Fields("UNE", this.uneVersion4Table);
    defineVersion4Fields("UNZ", this.unzVersion4Table);
  }

  private static char getUnaRepetitionMark(Delimiters delimiters) {
    // A '\0' separator, meaning none, is written to UNA as a space.
    return (delimiters.getRepetitionSeparator() == '\000') ? ' ' : delimiters.getRepetitionSeparator();
  }

  private static void setUnaRepetitionMark(Delimiters delimiters, char ch) {
    // A space read from UNA is stored as '\0', the reverse of getUnaRepetitionMark.
    if (ch != ' ') {
      delimiters.setRepetitionSeparator(ch);
    } else {
      delimiters.setRepetitionSeparator('\000');
    } 
  }

  public static void parseUnaString(String s, Delimiters delimiters) {
    // Fixed positions after the tag: 3 component separator, 4 element separator, 5 decimal mark
    // (skipped), 6 release, 7 repetition, 8 terminator; at least 8 characters are required.
    int i = 3;
    delimiters.setComponentSeparator(s.charAt(i++));
    delimiters.setElementSeparator(s.charAt(i++));
    i++;
    delimiters.setReleaseChar(s.charAt(i++));
    setUnaRepetitionMark(delimiters, s.charAt(i++));
    char terminator = '\000';
    // A missing terminator, or a CR or LF in its place, sets '\0', meaning no terminator.
    if (s.length() > i) {
      terminator = s.charAt(i);
      if (terminator == '\r' || terminator == '\n')
        terminator = '\000'; 
    } 
    delimiters.setSegmentTerminator(terminator);
  }
}
