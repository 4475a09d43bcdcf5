/*
 * Drives the IDatabaseInformation implementations for SQL Anywhere, Oracle and SQL Server against
 * ServerAnswers, which is given rows to return for fragments of query text and collects the
 * statements run in its executed list. Each test gets an instance from DatabaseInformationRegistry
 * by kind name. It then checks the server facts, the sizes and file paths worked out from the
 * rows, blocking and locks for each connection, and the kill statements that
 * killBlockingConnections runs. A kind the registry doesn't know gives null.
 */
package valdetor.sql.server;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.sql.Quote;
import valdetor.sql.raw.kind.OracleQuote;
import valdetor.sql.server.asa.SQLAnywhere;
import valdetor.sql.server.oracle.Oracle;
import valdetor.sql.server.oracle.OracleTablespace;
import valdetor.sql.server.sqlserver.SQLServer;

class DatabaseInformationTest {

   /**
    * The registry picks the implementation from the kind name and hands it the fake connection.
    */
   static IDatabaseInformation info(String strKind, ServerAnswers server) {
      return DatabaseInformationRegistry.getInstance().getInstance(strKind, server.conn);
   }

   /**
    * The sysfile rows are passed in; the call with none tests the fallbacks.
    */
   static ServerAnswers sqlAnywhere(Object[]... sysfile) throws Exception {
      ServerAnswers server = new ServerAnswers()
         .answer("PROPERTY('MachineName')", "dbhost")
         .answer("SYSHISTORY", "17.0.11")
         .answer("PROPERTY('Platform')", "Linux")
         .answer("from sysfile", "file_id, file_name, dbspace_name, store_type, dbspace_id", sysfile)
         .answer("DB_EXTENDED_PROPERTY('File','translog')", "/db/main.log");
      for (String strSpace : new String[] {"system", "extra", "translog"}) {
         // Every space has a page size of 4096 and 10 free pages; "extra" has 500 pages in its
         // file and the others have 1000.
         server.answer("DB_EXTENDED_PROPERTY('PageSize','" + strSpace + "')", 4096)
            .answer("DB_EXTENDED_PROPERTY('FileSize','" + strSpace + "')", strSpace.equals("extra") ? 500 : 1000)
            .answer("DB_EXTENDED_PROPERTY('FreePages','" + strSpace + "')", 10);
      }
      return server;
   }

   @Test
   void sqlAnywhereReportsFromItsRows() throws Exception {
      ServerAnswers server = sqlAnywhere(new Object[] {0, "/db/main.db", "system", 1, 0},
         new Object[] {1, "/db/extra.db", "extra", 1, 1});
      IDatabaseInformation dbi = info("Sybase", server);
      assertTrue(dbi instanceof SQLAnywhere);
      assertEquals("dbhost", dbi.getServer());
      assertEquals("17.0.11", dbi.getDatabaseVersionString());
      assertEquals("Linux", dbi.getOperatingSystem());
      // The total is (1000 + 500) × 4096 = 6,144,000: the file sizes of the two sysfile spaces
      // times the page size. translog is not a sysfile row, and free pages are not subtracted.
      assertEquals((1000 + 500) * 4096L, dbi.getTotalDatabaseSize());
      // The expected path is the second row's file, not the system one.
      assertEquals("/db/extra.db", dbi.getDatbaseFilePath());
      assertEquals(4096, dbi.getPageSize());

      // With no sysfile rows the page size falls back to 2048 and the path to "unknown".
      assertEquals(2048, info("Sybase", sqlAnywhere()).getPageSize());
      assertEquals("unknown", info("Sybase", sqlAnywhere()).getDatbaseFilePath());
   }

   static ServerAnswers sqlAnywhereConnections(Object[]... rows) throws Exception {
      return new ServerAnswers()
         .answer("sa_conn_info", "Number, Name, Userid, DBNumber, LastReqTime, ReqType, CommLink, NodeAddr, ClientPort, ServerPort, BlockedOn, LockTable", rows)
         .answer("sa_locks", "conn_id, table_name, lock_type",
            new Object[] {"5", "DBA.T1", "row"}, new Object[] {"5", "DBA.T1", "row"},
            new Object[] {"5", "DBA.T2", "table"}, new Object[] {"7", "DBA.T3", "row"});
   }

   /**
    * The array follows the column order of sa_conn_info, with BlockedOn in the eleventh place.
    */
   static Object[] asaConnection(int nNumber, String strUser, int nBlockedOn) {
      return new Object[] {nNumber, "c" + nNumber, strUser, 0, null, "FETCH", "TCPIP", "host" + nNumber, 1000 + nNumber, 2638, nBlockedOn, null};
   }

   @Test
   void sqlAnywhereGroupsLocksAndKillsOnlyTheUnblockedBlocker() throws Exception {
      // Connection 5 blocks 7 and 8, and 7 blocks 9; only 5 is not blocked itself.
      ServerAnswers server = sqlAnywhereConnections(asaConnection(5, "alice", 0), asaConnection(7, "bob", 5),
         asaConnection(8, "carol", 5), asaConnection(9, "dave", 7));
      IDatabaseInformation dbi = info("Sybase", server);
      List<IActiveConnection> connections = dbi.getActiveConnections();
      assertEquals(4, connections.size());
      assertTrue(connections.get(0).isBlocking());
      assertFalse(connections.get(2).isBlocking());
      // The two row locks on T1 give a single "DBA.T1.row", and each lock reads as
      // table_name.lock_type; connection 9 holds no locks, so its array is empty.
      assertArrayEquals(new String[] {"DBA.T1.row", "DBA.T2.table"}, connections.get(0).getResources());
      assertArrayEquals(new String[0], dbi.getResources("9"));

      // Only 5 is dropped: 7 also blocks someone, but it is blocked by 5.
      assertEquals("Killed connection 5 unknown@host5 as alice\n", dbi.killBlockingConnections());
      assertEquals(List.of("DROP CONNECTION 5"), server.executed);

      // With no one blocked, nothing runs and the message says so.
      ServerAnswers quiet = sqlAnywhereConnections(asaConnection(5, "alice", 0), asaConnection(6, "bob", 0));
      assertEquals("No connections killed.", info("Sybase", quiet).killBlockingConnections());
      assertTrue(quiet.executed.isEmpty());
   }

   /**
    * The row has the SID, a serial of 100 + SID, the blocking SID, and a PREV_EXEC_START set nIdle
    * milliseconds before now.
    */
   static Object[] session(int nSID, String strUser, int nBlocking, long nIdle) {
      return new Object[] {nSID, 100 + nSID, strUser, strUser, "os" + strUser, "pc" + nSID, 5000, "app", "mod", nBlocking,
         "INACTIVE", "DEDICATED", new Timestamp(System.currentTimeMillis() - nIdle)};
   }

   @Test
   void oracleReportsFromItsRowsAndKillsTheBlockingSession() throws Exception {
      // The three ways to block: ALICE (12) idle an hour, BOB (14) blocked by 12, and CAROL (15)
      // active now. PDB$SEED is read-only and APPPDB read-write.
      ServerAnswers server = new ServerAnswers()
         .answer("SERVER_HOST", "orahost")
         .answer("v$version", "Oracle Database 19c Enterprise Edition")
         .answer("port_string", "x86_64/Linux")
         .answer("cdb_data_files", "con_id, tablespace_name, file_name, used_bytes, usable_bytes, pct_used",
            new Object[] {3, "OATTACHMENTS", "/u01/oatt01.dbf", 500, 1000, 50},
            new Object[] {3, "ODATA", "/u01/odata01.dbf", 1000, 5000, 20},
            new Object[] {3, "SYSTEM", "/u01/system01.dbf", 9000, 10000, 90})
         .answer("SYSDATE", new Timestamp(System.currentTimeMillis()))
         .answer("V$SESSION", "SID, SERIAL#, USERNAME, SCHEMANAME, OSUSER, MACHINE, PORT, PROGRAM, MODULE, BLOCKING_SESSION, STATUS, SERVER, PREV_EXEC_START",
            session(12, "ALICE", 0, 3600000), session(14, "BOB", 12, 0), session(15, "CAROL", 0, 0))
         .answer("V$Locked_Object", "owner, object_name, session_id",
            new Object[] {"APP", "ORDERS", "12"}, new Object[] {"APP", "ITEMS", "12"}, new Object[] {"APP", "ORDERS", "14"})
         .answer("DBA_PDBS", "PDB_ID, PDB_NAME, STATUS", new Object[] {2, "PDB$SEED", "READ ONLY"}, new Object[] {3, "APPPDB", "READ WRITE"})
         .answer("DBA_EXTENTS", "TABLESPACE_NAME, FILE_NAME, usable_bytes, USED_BYTES", new Object[] {"ODATA", "/u01/pdb/odata01.dbf", 4000, 1000});
      // The quoting factory is set for the fake connection's class so that Oracle quoting is used
      // with it.
      Quote.setFactory(server.conn.getClass().getName(), new OracleQuote());
      IDatabaseInformation dbi = info("OracleThin", server);
      assertTrue(dbi instanceof Oracle);
      assertEquals("orahost", dbi.getServer());
      assertTrue(((Oracle) dbi).isEnterpriseEdition());
      assertEquals("x86_64/Linux", dbi.getOperatingSystem());
      // 1500 is the sum of used bytes for OATTACHMENTS (500) and ODATA (1000); SYSTEM's 9000 is
      // not counted.
      assertEquals(1500, dbi.getTotalDatabaseSize());
      assertEquals("/u01/odata01.dbf", dbi.getDatbaseFilePath());
      // 8192 comes from none of the answers given.
      assertEquals(8192, dbi.getPageSize());

      List<IActiveConnection> sessions = dbi.getActiveConnections();
      // ALICE, idle for an hour, counts as stale; CAROL, active just now, does not.
      assertTrue(sessions.get(0).isStaleConnection());
      assertFalse(sessions.get(2).isStaleConnection());
      // Session 12's locks read as owner.object_name and come back sorted, ITEMS before ORDERS,
      // although the rows list ORDERS first.
      assertArrayEquals(new String[] {"APP.ITEMS", "APP.ORDERS"}, sessions.get(0).getResources());
      assertEquals("Killed connection 12 osALICE@pc12 as ALICE\n", dbi.killBlockingConnections());
      // The session is named as SID,serial, so 12 and 100 + 12 give '12,112'.
      assertEquals(List.of("ALTER SYSTEM DISCONNECT SESSION '12,112' POST_TRANSACTION"), server.executed);

      // The first PDB is APPPDB, as the container switch shows. Its ODATA free space is 4000
      // usable bytes minus 1000 used, which gives 3000.
      OracleTablespace pdbData = ((Oracle) dbi).getPDBs().get(0).getTableSpaces().get(0);
      assertEquals("ODATA", pdbData.getName());
      assertEquals(3000, pdbData.getFree());
      // The container switch is the second statement run, after the kill statement.
      assertEquals("ALTER SESSION SET CONTAINER= APPPDB", server.executed.get(1));
   }

   @Test
   void sqlServerCountsDataFilesInPagesAndKillsTheBlocker() throws Exception {
      ServerAnswers server = new ServerAnswers()
         .answer("@@SERVERNAME", "mssql")
         .answer("@@VERSION", "Microsoft SQL Server 2019")
         .answer("sys.database_files", "file_id, file_guid, type, type_desc, data_space_id, name, physical_name, state, state_desc, size, max_size, growth",
            new Object[] {1, "g1", 0, "ROWS", 1, "db", "/data/db.mdf", 0, "ONLINE", 1280, -1, 10},
            new Object[] {2, "g2", 1, "LOG", 0, "db_log", "/data/db.ldf", 0, "ONLINE", 640, -1, 10})
         .answer("sp_who2", "SPID, Status, Login, HostName, BlkBy, DBName, Command, LastBatch",
            new Object[] {53, "sleeping", "alice", "pc53", "  .", "db", "AWAITING COMMAND", "12/12"},
            new Object[] {54, "suspended", "bob", "pc54", "   53", "db", "UPDATE", "12/12"},
            new Object[] {55, "suspended", "carol", "pc55", "   53", "db", "SELECT", "12/12"});
      IDatabaseInformation dbi = info("SQLServer", server);
      assertTrue(dbi instanceof SQLServer);
      assertEquals("mssql", dbi.getServer());
      assertEquals("Microsoft SQL Server 2019", dbi.getDatabaseVersionString());
      // Only the ROWS file counts: 1280 pages × 8192 bytes = 10,485,760 = 10 MiB; the LOG file's
      // 640 pages are left out.
      assertEquals(10 * 1024 * 1024, dbi.getTotalDatabaseSize());
      assertEquals("/data/db.mdf", dbi.getDatbaseFilePath());
      assertEquals(8192, dbi.getPageSize());
      // A BlkBy of "  ." marks an unblocked session, and "   53" reads as 53 once trimmed, so 53
      // is the blocker.
      assertTrue(dbi.getActiveConnections().get(0).isBlocking());
      assertEquals("Killed connection 53 null@pc53 as alice\n", dbi.killBlockingConnections());
      assertEquals(List.of("KILL 53"), server.executed);
   }

   @Test
   void theRegistryKnowsNoOtherKind() throws Exception {
      // The registry has no implementation for PostgreSQL and gives null.
      assertNull(info("PostgreSQL", new ServerAnswers()));
   }
}
