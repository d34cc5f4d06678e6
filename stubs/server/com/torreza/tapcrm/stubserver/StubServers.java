package com.torreza.tapcrm.stubserver;

/**
 * Starts the stand-in servers once per JVM for tests and the launcher: the fixed-hosts HTTPS
 * stand-in (FixedHostsStub) and the stand-in CRM server (CrmStubServer) on a free port.
 */
public final class StubServers {
    private static CrmStubServer crm;

    private StubServers() {
    }

    public static synchronized CrmStubServer startAll() {
        if (crm == null) {
            try {
                new FixedHostsStub().start();
                CrmStubServer server = new CrmStubServer();
                server.start(0);
                crm = server;
            } catch (Exception e) {
                throw new IllegalStateException("Stand-in servers did not start", e);
            }
        }
        return crm;
    }
}
