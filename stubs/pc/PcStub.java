/*
 * PcStub: a stand-in for the office PC program that exchanges files with the app; that program is not
 * part of this project. It is written only from the app's side of the link (SocketLAN, SocketBT,
 * ReceiptPrinter.encodeFileData / decodeBase64Payload): one line a message, "name?base64"; a command
 * is a name with the short body 0,0,13,10. It runs one session on a pair of streams, so the same code
 * serves the TCP link (main below: listens on 127.0.0.1:9995, the port the app names) and the
 * Bluetooth link (the streams of an RFCOMM socket).
 *
 *   java -cp target/classes:target/test-classes pc.PcStub <results folder> <step>...
 *   steps, in order: push=<folder>   get.txt=u1,u2,k1,k2,n1,n2,kind   get2.txt=...   delZdata   delUrkFile
 */
package pc;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class PcStub {
    public static final byte[] COMMAND_BODY = {0, 0, 13, 10};
    private final BufferedReader in;
    private final OutputStream out;

    public PcStub(InputStream in, OutputStream out) {
        this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        this.out = out;
    }

    /** Sends one message: the name, "?", the body in Base64, a line end. */
    public void send(String name, byte[] body) throws IOException {
        out.write((name + "?" + Base64.getEncoder().encodeToString(body) + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public void command(String name) throws IOException {
        send(name, COMMAND_BODY);
    }

    /** Pushes the files of a folder in name order, then "pcdone"; returns their names. */
    public List<String> push(File folder) throws IOException {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        List<String> sent = new ArrayList<>();
        for (File f : files) {
            send(f.getName(), Files.readAllBytes(f.toPath()));
            sent.add(f.getName());
        }
        command("pcdone");
        return sent;
    }

    /** Reads the app's next message: a file is written into the folder, a command only named. Returns the name, null at the end of the link. */
    public String receive(File into) throws IOException {
        String line = in.readLine();
        if (line == null) {
            return null;
        }
        int q = line.indexOf('?');
        String name = line.substring(0, q);
        byte[] body = Base64.getDecoder().decode(line.substring(q + 1));
        if (!Arrays.equals(body, COMMAND_BODY)) {
            Files.write(new File(into, name).toPath(), body);
        }
        return name;
    }

    /** Asks for results (get.txt or get2.txt with "u1,u2,k1,k2,n1,n2,kind") and stores what comes back until "done"; returns the names. */
    public List<String> get(String request, String ranges, File into) throws IOException {
        send(request, ranges.getBytes(StandardCharsets.UTF_8));
        List<String> got = new ArrayList<>();
        for (String name = receive(into); !"done".equals(name); name = receive(into)) {
            if (name == null) {
                throw new EOFException("link closed before done");
            }
            got.add(name);
        }
        return got;
    }

    public static void main(String[] args) throws IOException {
        File results = new File(args[0]);
        results.mkdirs();
        try (ServerSocket server = new ServerSocket(9995, 1, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("listening on 127.0.0.1:9995");
            try (Socket socket = server.accept()) {
                PcStub pc = new PcStub(socket.getInputStream(), socket.getOutputStream());
                for (int i = 1; i < args.length; i++) {
                    String[] step = args[i].split("=", 2);
                    if (step[0].equals("push")) {
                        System.out.println("pushed " + pc.push(new File(step[1])));
                    } else if (step.length == 2) {
                        System.out.println("got " + pc.get(step[0], step[1], results));
                    } else {
                        pc.command(step[0]);
                        if (step[0].equals("delZdata")) {
                            System.out.println(pc.receive(results));
                        }
                    }
                }
            }
        }
    }
}
