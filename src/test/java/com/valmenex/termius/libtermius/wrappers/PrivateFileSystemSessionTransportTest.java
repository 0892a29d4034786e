/*
 * Runs PrivateFileSystemSessionTransport over the app's private folder and checks that a folder it
 * makes shows up in a listing. The listener is a dynamic proxy that turns every callback into an
 * array of the method name followed by its arguments, and queues it. next takes these in order, so
 * each transport call is followed by a read of its one callback.
 */
package com.valmenex.termius.libtermius.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import files.RemoteFile;
import repository.EntityRepository;

@RunWith(RobolectricTestRunner.class)
public class PrivateFileSystemSessionTransportTest {
    /**
     * Filled from whichever thread the transport calls back on, and drained in call order by next.
     */
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    private final OnLibTermiusSftpSessionActionListener listener = (OnLibTermiusSftpSessionActionListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{OnLibTermiusSftpSessionActionListener.class},
            (proxy, method, args) -> {
                List<Object> call = new ArrayList<>();
                call.add(method.getName());
                // args is null for callbacks without parameters, so only the name is recorded
                // then.
                if (args != null) call.addAll(List.of(args));
                results.add(call.toArray());
                return null;
            });

    private Object[] next() throws InterruptedException {
        // Returns null after 5 s with no callback, and the index read that follows then fails.
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void madeFolderIsListedInPrivateStorage() throws Exception {
        // The private root must be created first; mkdirs returns false if it already exists,
        // failing the test.
        assertTrue(new File(TermiusApplication.getInstance().getFilesDir(), "private").mkdirs());
        PrivateFileSystemSessionTransport transport = new PrivateFileSystemSessionTransport();

        transport.makeDirectory("docs", listener);
        Object[] made = next();
        assertEquals("onMkDirRequestFinished", made[0]);
        // The callback's first argument is expected to be the empty string after the folder is
        // made.
        assertEquals("", made[1]);

        // Lists the root "/" of the private folder, which holds only the folder just made.
        transport.listPath(EntityRepository.Name, new ArrayList<>(), "/", listener);
        Object[] listed = next();
        assertEquals("onLsRequestFinished", listed[0]);
        // The first argument of onLsRequestFinished is the list of entries.
        List<?> entries = (List<?>) listed[1];
        assertEquals(1, entries.size());
        RemoteFile docs = (RemoteFile) entries.get(0);
        assertEquals("docs", docs.getName());
        assertTrue(docs.isDirectory());
    }
}
