// A stand-in for the filter server, which is not part of this program. It listens on loopback
// at the port of the "port" system property (default 8765; 0 takes a free one), gives a session
// id for each SESSION line and records, on standard output, every FILTER line it gets.
// Start it with: java -Dport=8765 stubs/FilterServer.java
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class FilterServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("port", "8765"));
        int sessions = 0;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on " + server.getLocalPort());
            while (true) {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
                    String line = in.readLine();
                    if ("SESSION".equals(line)) {
                        sessions++;
                        System.out.println("session S" + sessions);
                        out.println("S" + sessions);
                    } else if (line != null && line.startsWith("FILTER\t")) {
                        System.out.println("request " + line.substring(7));
                        out.println("OK");
                    } else {
                        out.println("ERROR unknown request");
                    }
                }
            }
        }
    }
}
