package standin.bank;

/**
 * The paths of one job of the app (the start, the login, the home, the cards ...), registered
 * together on the server; each job adds its own class to BankServer.JOBS.
 */
public interface BankJob {

    void register(BankServer server);
}
