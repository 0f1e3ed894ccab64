package app.media;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class HostProbe extends w4.i_2 implements a5.p_2 {
    public final String host;

    public HostProbe(String host, u4.e_2 continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object d(Object p0, Object p1) {
        // Builds a new probe bound to the given continuation and runs it at once with q4.j_2.a.
        return ((HostProbe) e((g5.a0_2) p0, (u4.e_2) p1)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        // The passed value is ignored; only the host carries over to the new instance.
        return new HostProbe(this.host, continuation);
    }

    @Override
    public final Object g(Object obj) {
        String host = this.host;
        z4.a.P1(obj);
        // Tenta abrir a porta 8765 do host em até 350 ms; devolve o host se ela aceitar, senão null.
        Object result;
        try {
            Socket s = new Socket();
            try {
                // The timeout is in milliseconds; connect throws on refusal, an unresolvable host,
                // or no answer within 350 ms.
                s.connect(new InetSocketAddress(host, 8765), 350);
            } catch (Throwable th) {
                z4.a.T(s, th);
                throw th;
            }
            z4.a.T(s, null);
            result = Boolean.TRUE;
        } catch (Throwable th) {
            result = z4.a.h0(th);
        }
        return !((Boolean) (result instanceof q4.d_2 ? Boolean.FALSE : result)).booleanValue() ? null : host;
    }
}
