package org.alnovel.impl.banking;

import java.io.IOException;

import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.notifications.NotificationHandler;
import org.alnovel.model.utils.TransactionLevel;

/**
 * A runnable that sends a POST request to a given URL for a ticket, notifying the user if all tries fail.
 */
public class TicketWebhookSender implements Runnable {

    private static Logger LOG = LogManager.getLogger(TicketWebhookSender.class);

    private static final int CONNECT_TIMEOUT = 1000; // 1 second to establish TCP connection
    private static final int SOCKET_TIMEOUT = 10000; // 10 seconds to exchange data after one read/write operation 
    private static final int MAX_TRIES = 3; // 3 tries of calling the url, waiting 200 millis after the fail of each try

    private final String ticketNumber;
    private final InvokerHandler invokerHandler;
    private final TicketServiceLocal ticketService;
    private final NotificationHandler notificationHandler;

    private final HttpUriRequest request;
    private final RequestConfig config;

    public TicketWebhookSender(final String ticketNumber, final String url, 
            final InvokerHandler invokerHandler, final TicketServiceLocal ticketService, 
            final NotificationHandler notificationHandler) {

        this.ticketNumber = ticketNumber;
        this.invokerHandler = invokerHandler;
        this.ticketService = ticketService;
        this.notificationHandler = notificationHandler;

        this.request = new HttpPost(url);
        this.config = RequestConfig.custom()
                .setConnectTimeout(CONNECT_TIMEOUT)
                .setConnectionRequestTimeout(CONNECT_TIMEOUT)
                .setSocketTimeout(SOCKET_TIMEOUT)
                .build();
    }

    @Override
    public void run() {

        // One client serves all tries and is closed when run ends. Its default config applies the
        // connect and socket timeouts to every try.
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(this.config).build()) {
            IOException ioe = null;
            for (int i = 0; i < MAX_TRIES; i++) {
                // The same POST request object is executed again on each try.
                try (CloseableHttpResponse response = httpClient.execute(this.request)) {

                    // Check status code
                    StatusLine status = response.getStatusLine();
                    // Any status of 300 or more, redirects included, counts as a failure.
                    // HttpResponseException is an IOException, so the catch below handles it like
                    // a network error and retries.
                    if (status.getStatusCode() >= 300) {
                        throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
                    }

                    return;
                } catch (IOException e) {
                    ioe = e;

                    // try again after 200 ms
                    try {
                        // The pause also follows the last failed try, so three failures add 600 ms
                        // before notifying.
                        Thread.sleep(200);
                    } catch (InterruptedException e1) {
                        // Keep the interrupt flag and stop retrying
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }

            // Only a successful try returns early, so reaching this point means every try made threw
            // and ioe is set.
            if (ioe != null) {
                // If all tries failed, notify the user
                notifyOnError(this.ticketNumber, ioe);
            }
        } catch (IOException e) {
            // Here the cause is logged before notifying, as on the path after the retries.
            this.notifyOnError(this.ticketNumber, e);
        }
    }

    /**
     * Only a non-null cause is logged. The ticket is reloaded by number inside a system read-write
     * transaction, so the sender carries just the number rather than the entity. The notification
     * then runs as system of the ticket's own network.
     */
    private void notifyOnError(String ticketNumber, Throwable cause) {
        if (cause != null) {
            LOG.error(String.format("Error trying to invoke webhook for ticket with number %s", ticketNumber), cause);
        }

        // Open a Alnovel transaction, running as system
        this.invokerHandler.runAsInCurrentOrNewTransaction(
                SessionDataFactory.system(), 
                TransactionLevel.READ_WRITE, status -> {

                    // Retrieve the ticket from the database
                    Ticket ticket = this.ticketService.findByTicketNumber(ticketNumber);

                    // Notify the user
                    this.invokerHandler.runAs(SessionDataFactory.system(ticket.getNetwork()), () -> {
                        notificationHandler.user(ticket.getFromUser()).account().ticketWebhookFailed(
                                ticket,
                                ticket.getTicketNumber(),
                                ticket.getCurrencyAmount(),
                                ticket.getToOwner()); 
                        return null;
                    });

                    return null;
                });
    }
}
