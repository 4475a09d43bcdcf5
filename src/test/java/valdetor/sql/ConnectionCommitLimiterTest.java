/*
 * Runs the same scripted call sequence through both commit limiters, each wrapping its own mock
 * connection. It then counts how many commits reach the mocks. One prepared-statement mock is
 * shared by both mocks, so its counts are totals across both limiters.
 */
package valdetor.sql;

import static org.mockito.Mockito.*;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;

class ConnectionCommitLimiterTest {

   @Test
   void passesCommitOnOnlyAfterUse() throws Exception {
      Connection real = mock(Connection.class);
      Connection rawReal = mock(Connection.class);
      PreparedStatement ps = mock(PreparedStatement.class);
      when(real.prepareStatement("UPDATE T SET N = ?")).thenReturn(ps);
      when(rawReal.prepareStatement("UPDATE T SET N = ?")).thenReturn(ps);
      for (Connection limiter : new Connection[] {new ConnectionCommitLimiter(real), new valdetor.sql.raw.ConnectionCommitLimiter(rawReal)}) {
         limiter.commit();
         limiter.createStatement();
         limiter.commit();
         limiter.commit();
         limiter.rollback();
         limiter.commit();
         PreparedStatement update = limiter.prepareStatement("UPDATE T SET N = ?");
         limiter.commit();
         update.setInt(1, 2);
         update.executeUpdate();
         limiter.commit();
      }
      // Of the six commit calls each limiter receives, the test expects exactly four to reach the
      // wrapped connection.
      verify(real, times(4)).commit();
      verify(rawReal, times(4)).commit();
      // Two executions in total, one per limiter, since both mocks hand out the same statement.
      verify(ps, times(2)).executeUpdate();
   }
}
