package webservice;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the web service stand-in (not the real service): the commands the app sends to an agent
 * through the agent check (works SYSTEMREBOOT and PROCESSEXECUTE, body {"cmd":type,"data":value}).
 * 5005 starts the program named in data (with its arguments) as a process of this machine, when
 * this machine has it on its PATH; 5006 logs the
 * agent's user off (data 0: status 3), restarts it (1: logged in again now) or shuts it down (2:
 * status 0); 5010 answers a capture of the agent's desktop as DATA. Also the vPro (AMT) power
 * command sent through a gateway agent of the account to a vPro computer.
 */
class AgentCommands {
    /** Per vPro computer (guid), its AMT account: vpro|guid|AMT id|AMT password. */
    static final Map<String, String[]> amtAccounts = new HashMap<>();

    private static final Pattern CMD = Pattern.compile("\"cmd\"\\s*:\\s*(\\d+)");
    private static final Pattern DATA = Pattern.compile("\"data\"\\s*:\\s*\"?([^\",}]*)");

    /** The answer to the command, after acting on the agent's row (agent) and state fields. */
    static String run(WebServiceStub stub, String[] agent, String command) {
        Matcher cmd = CMD.matcher(command);
        if (!cmd.find()) return WebServiceStub.error(111, "No command: " + command);
        Matcher data = DATA.matcher(command);
        String value = data.find() ? data.group(1) : "";
        Map<String, String> fields = stub.agentFields.computeIfAbsent(agent[3], k -> new HashMap<>());
        Map<String, Object> m = WebServiceStub.ok();
        switch (cmd.group(1)) {
            case "5005":
                String[] program = value.trim().split("\\s+");
                File file = onPath(program[0]);
                if (file == null) return WebServiceStub.error(111, "No such program on the agent: " + program[0]);
                program[0] = file.getPath();
                try {
                    new ProcessBuilder(program).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                } catch (IOException e) {
                    return WebServiceStub.error(111, "Program did not start: " + e.getMessage());
                }
                System.out.println("PROCESS EXECUTE " + value + " " + agent[5]);
                break;
            case "5006":
                if ("0".equals(value)) {
                    agent[7] = "3";
                } else if ("1".equals(value)) {
                    fields.put("LOGINTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                } else if ("2".equals(value)) {
                    agent[7] = "0";
                } else {
                    return WebServiceStub.error(111, "Unknown system command " + value);
                }
                System.out.println("SYSTEM COMMAND " + value + " " + agent[5]);
                break;
            case "5010":
                m.put("DATA", capture(agent));
                System.out.println("CAPTURE " + agent[5]);
                break;
            default:
                return WebServiceStub.error(111, "Unknown command " + cmd.group(1));
        }
        return WebServiceStub.json(m);
    }

    /** vPro power (17 on, 18 off, 16 reset) of agentId through gatewayId, an agent of the account that is on, with the computer's AMT account. */
    static String vproPower(WebServiceStub stub, Map<String, String> p) {
        String[] error = new String[1];
        String[] target = stub.callerAgent(p, error);
        if (target == null) return error[0];
        String[] gateway = stub.agent(stub.caller(p), p.get("gatewayId"));
        if (gateway == null || !"1".equals(gateway[7])) return WebServiceStub.error(213, "Gateway not logged in: " + p.get("gatewayId"));
        String[] amt = amtAccounts.get(target[3]);
        if (amt == null) return WebServiceStub.error(111, "No vPro computer: " + target[5]);
        if (!amt[2].equals(p.get("amtId")) || !amt[3].equals(p.get("amtPassword"))) return WebServiceStub.error(700, "Wrong AMT account for " + target[5]);
        switch (String.valueOf(p.get("power"))) {
            case "17": target[7] = "1"; break;
            case "18": target[7] = "0"; break;
            case "16": break;
            default: return WebServiceStub.error(111, "Unknown power command " + p.get("power"));
        }
        System.out.println("VPRO POWER " + p.get("power") + " " + target[5] + " through " + gateway[5]);
        return WebServiceStub.json(WebServiceStub.ok());
    }

    /** The program's file: the name as given when it holds a path, else the first match on the PATH. */
    static File onPath(String name) {
        if (name.isEmpty()) return null;
        if (name.contains(File.separator)) return new File(name).canExecute() ? new File(name) : null;
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            File f = new File(dir, name);
            if (f.isFile() && f.canExecute()) return f;
        }
        return null;
    }

    /** The agent's desktop as JPEG, behind a 4-byte type and its 4-byte (big-endian) length, in Base64. */
    static String capture(String[] agent) {
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E4E79));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        g.drawString(agent[5] + " - " + agent[6], 30, 50);
        g.drawString(new Date().toString(), 30, 90);
        g.dispose();
        try {
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", jpg);
            byte[] bytes = jpg.toByteArray();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{0, 0, 0, 1});
            out.write(new byte[]{(byte) (bytes.length >>> 24), (byte) (bytes.length >>> 16), (byte) (bytes.length >>> 8), (byte) bytes.length});
            out.write(bytes);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
