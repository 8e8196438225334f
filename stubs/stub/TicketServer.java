// Stand-in for the helpdesk ticket server (a remote service, not available here) that ContactApi and
// ZendeskAnswerChecker talk to: it keeps each contact request as a ticket with its comments (the replies).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** POST /tickets makes a ticket; GET /tickets/{id}/comments counts its comments, POST adds one. */
public final class TicketServer {
    public final Map<Long, String> tickets = new ConcurrentHashMap<>();
    public final Map<Long, List<String>> comments = new ConcurrentHashMap<>();
    private final HttpServer server;

    public TicketServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/tickets", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        boolean post = exchange.getRequestMethod().equals("POST");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> ticketComments = path.length == 4 && path[3].equals("comments")
                ? comments.get(Long.parseLong(path[2])) : null;
        String answer = null;
        if (path.length == 2 && post) {
            // Ids restart from 1 with each new server, since tickets live only in these maps and
            // are never stored elsewhere.
            long id = tickets.size() + 1;
            tickets.put(id, body);
            comments.put(id, new CopyOnWriteArrayList<>());
            answer = "{\"id\":" + id + "}";
        } else if (ticketComments != null) {
            if (post) ticketComments.add(body);
            answer = "{\"count\":" + ticketComments.size() + "}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " -> " + answer);
        byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        TicketServer server = new TicketServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Ticket server on http://localhost:" + server.port());
    }
}
