package valdetor.sql;

import static org.mockito.Mockito.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class ConnectionCommitLimiterTest {

   @Test
   void passesCommitOnOnlyAfterUse() throws Exception {
      Connection real = mock(Connection.class);
      Connection rawReal = mock(Connection.class);
      for (Connection limiter : new Connection[] {new ConnectionCommitLimiter(real), new valdetor.sql.raw.ConnectionCommitLimiter(rawReal)}) {
         limiter.commit();
         limiter.createStatement();
         limiter.commit();
         limiter.commit();
         limiter.rollback();
         limiter.commit();
      }
      verify(real, times(2)).commit();
      verify(rawReal, times(2)).commit();
   }
}
