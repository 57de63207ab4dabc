/*
 * Exercises JDBC objects from a driver connection. It covers parameter metadata built from a
 * procedure description, values read through getObject for date and time expressions, and a result
 * set over in-memory rows with type conversion, null tracking and error cases. The connection is
 * built once per test instance from a bare URL prefix and empty properties.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import cdata.jdbc.confluence.ConfluenceConnection;

import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DriverObjectsTest {
    final DriverConnection connection = new ConfluenceConnection("jdbc:confluence:", new Properties());

    @Test
    void callableParameterMetaData() throws Exception {
        // Each ParameterDef gives a name, a procedure column mode, an SQL type, two numbers and a
        // nullable flag; the first has false, which becomes parameterNoNulls.
        ParameterMetaData md = connection.getClassFactory().createCallableParameterMetaData(new ProcedureInfo("DownloadAttachment", List.of(
                new ParameterDef("Id", DatabaseMetaData.procedureColumnIn, Types.VARCHAR, 255, 0, false),
                new ParameterDef("FileData", DatabaseMetaData.procedureColumnOut, Types.VARCHAR, 0, 0, true),
                new ParameterDef("Version", DatabaseMetaData.procedureColumnInOut, Types.INTEGER, 10, 0, true))));
        assertEquals(3, md.getParameterCount());
        // Parameter indexes start at 1, and each procedureColumn mode maps to the matching
        // ParameterMetaData mode.
        assertEquals(ParameterMetaData.parameterModeIn, md.getParameterMode(1));
        assertEquals(ParameterMetaData.parameterModeOut, md.getParameterMode(2));
        assertEquals(ParameterMetaData.parameterModeInOut, md.getParameterMode(3));
        assertEquals("INTEGER", md.getParameterTypeName(3));
        assertEquals("java.lang.Integer", md.getParameterClassName(3));
        assertEquals(ParameterMetaData.parameterNoNulls, md.isNullable(1));
        // Index 4 is one past the three parameters; index 0 below also throws.
        assertEquals("Index [4] in the parameter metadata is out of range.",
                assertThrows(SQLException.class, () -> md.getParameterType(4)).getMessage());
        assertThrows(SQLException.class, () -> md.getParameterMode(0));
    }

    @Test
    void getObjectGivesTheJavaSqlTypeTheMetadataNames() throws Exception {
        // MAKEDATE(2024, 32) is day 32 of 2024, 1 February. SMALLDATETIMEFROMPARTS takes no
        // seconds argument, so seconds are 0.
        ResultSet rs = connection.createStatement().executeQuery("SELECT MAKEDATE(2024, 32) AS d, SMALLDATETIMEFROMPARTS(2024, 2, 1, 10, 30) AS t");
        assertTrue(rs.next());
        assertEquals(java.sql.Date.valueOf("2024-02-01"), rs.getObject(1));
        assertEquals(java.sql.Timestamp.valueOf("2024-02-01 10:30:00"), rs.getObject("t"));
        // The same timestamp read as LocalDate keeps only the date.
        assertEquals(LocalDate.of(2024, 2, 1), rs.getObject(2, LocalDate.class));
    }

    @Test
    void resultSetReadsAndConvertsValues() throws Exception {
        ColumnDef[] columns = { new ColumnDef("Spaces", "Key", Types.VARCHAR, 255, 0, false), new ColumnDef("Spaces", "Id", Types.INTEGER, 10, 0, true) };
        // The second argument is null, and the rows are Object arrays matched to the columns by
        // position.
        ResultSet rs = connection.getClassFactory().createResultSet(new ListResult(columns, null,
                List.of(new Object[] { "42", 7 }, new Object[] { "x", null })), connection);
        assertTrue(rs.next());
        // The label "key" finds column "Key", and the string "42" is parsed as an int.
        assertEquals(42, rs.getInt("key"));
        assertEquals("7", rs.getString(2));
        assertFalse(rs.wasNull());
        assertTrue(rs.next());
        // A null INTEGER reads as 0, so wasNull is the only way to tell it from a stored 0.
        assertEquals(0, rs.getInt("Id"));
        assertTrue(rs.wasNull());
        // "x" cannot become an int.
        assertThrows(SQLException.class, () -> rs.getInt(1));
        // Column 3 does not exist, and neither does the label "Name".
        assertThrows(SQLException.class, () -> rs.getString(3));
        assertThrows(SQLException.class, () -> rs.findColumn("Name"));
        assertEquals("VARCHAR", rs.getMetaData().getColumnTypeName(1));
        assertFalse(rs.next());
        // After next returned false there is no current row, and after close even next throws.
        assertThrows(SQLException.class, () -> rs.getString(1));
        rs.close();
        assertThrows(SQLException.class, rs::next);
    }
}
