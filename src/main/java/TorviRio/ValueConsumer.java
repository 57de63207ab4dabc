/*
 * Callback that receives one value per call to accept.
 */
package TorviRio;

interface ValueConsumer {
  void accept(Object value);
}
