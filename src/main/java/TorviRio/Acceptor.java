package TorviRio;

/**
 * 接受器接口
 */
interface Acceptor {
    /**
     * 接受
     *
     * @param from 来源
     * @param to 目标
     */
    void accept(String from, AcceptTarget to);
}
