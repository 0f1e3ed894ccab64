package app.media;

import java.net.InetSocketAddress;
import java.net.Socket;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;

public final class HostProbe extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String host;

    public HostProbe(String host, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.host = host;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Builds a new probe bound to the given continuation and runs it at once with kotlin.Unit.INSTANCE.
        return ((HostProbe) create((kotlinx.coroutines.CoroutineScope) p0, (kotlin.coroutines.Continuation) p1)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The passed value is ignored; only the host carries over to the new instance.
        return new HostProbe(this.host, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String host = this.host;
        ResultKt.throwOnFailure(obj);
        // Tenta abrir a porta 8765 do host em até 350 ms; devolve o host se ela aceitar, senão null.
        Object result;
        try {
            Socket s = new Socket();
            try {
                // The timeout is in milliseconds; connect throws on refusal, an unresolvable host,
                // or no answer within 350 ms.
                s.connect(new InetSocketAddress(host, 8765), 350);
            } catch (Throwable th) {
                CloseableKt.closeFinally(s, th);
                throw th;
            }
            CloseableKt.closeFinally(s, null);
            result = Boolean.TRUE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return !((Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result)).booleanValue() ? null : host;
    }
}
